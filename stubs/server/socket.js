// Chat and event socket of the game server stand-in (stubs/server), on socket.io as
// util/socket/SocketHandler connects to it: "ready" once connected, then the client joins rooms.
'use strict';

module.exports = function (io, state) {
    // What an HTTP answer tells a player's game: each socket joins the room of its player (the
    // token is "<account id>.<session>", as LOGIN's jwt gives it).
    state.notifyUser = (userId, event, payload) => io.to(`user:${userId}`).emit(event, payload);

    io.on('connection', (socket) => {
        const userId = Number(String(socket.handshake.query.token || '').split('.')[0]);
        if (userId) socket.join(`user:${userId}`);
        socket.emit('ready');
        socket.on('userJoinRoom', (room, ack) => {
            socket.join(room);
            if (typeof ack === 'function') ack(room);
        });
    });
};
