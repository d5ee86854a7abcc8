// Chat and event socket of the game server stand-in (stubs/server), on socket.io as
// util/socket/SocketHandler connects to it: "ready" once connected, then the client joins rooms.
'use strict';

module.exports = function (io, state) {
    io.on('connection', (socket) => {
        socket.emit('ready');
        socket.on('userJoinRoom', (room, ack) => {
            socket.join(room);
            if (typeof ack === 'function') ack(room);
        });
    });
};
