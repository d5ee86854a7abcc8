// Chat and event socket of the game server stand-in (stubs/server), on socket.io as
// util/socket/SocketHandler connects to it: "ready" once connected, then the client joins rooms.
'use strict';

module.exports = function (io, state) {
    // Route modules send an account's socket refreshes to the room account:<id> (the id leads
    // the token that LOGIN hands out).
    state.io = io;
    io.on('connection', (socket) => {
        socket.join(`account:${String(socket.handshake.query.token || '').split('.')[0]}`);
        socket.emit('ready');
        socket.on('userJoinRoom', (room, ack) => {
            socket.join(room);
            if (typeof ack === 'function') ack(room);
        });
    });
};
