// Chat and event socket of the game server stand-in (stubs/server), on socket.io as
// util/socket/SocketHandler connects to it: "ready" once connected, then the client joins rooms
// (the chat channels general, team, help, search, jobtalk). A room joined answers with its
// history (chatMessageHistory); a sent message (sendChatMessage) goes to everyone in the sender's
// room as receiveChatMessage, with the sender's name and id from the login's token (jwt).
'use strict';

const MAX_HISTORY = 50;

module.exports = function (io, state) {
    // What an HTTP answer tells a player's game: each socket joins the room of its player (the
    // token is "<account id>.<session>", as LOGIN's jwt gives it).
    state.notifyUser = (userId, event, payload) => io.to(`user:${userId}`).emit(event, payload);
    // The last messages of each room, oldest first.
    const history = new Map();
    let nextMessageId = 1;

    // The account of the connection's token ("<id>.<session>", see accounts.js login).
    function sender(socket) {
        const token = String(socket.handshake.query.token || '');
        const mail = state.sessions.get(token.slice(token.indexOf('.') + 1));
        return mail !== undefined ? state.accounts.get(mail) : undefined;
    }

    // Route modules send an account's socket refreshes to the room account:<id> (the id leads
    // the token that LOGIN hands out).
    state.io = io;

    io.on('connection', (socket) => {
        const userId = Number(String(socket.handshake.query.token || '').split('.')[0]);
        if (userId) socket.join(`user:${userId}`);
        socket.join(`account:${String(socket.handshake.query.token || '').split('.')[0]}`);
        socket.emit('ready');
        socket.on('userJoinRoom', (room, ack) => {
            if (socket.data.room) socket.leave(socket.data.room);
            socket.data.room = room;
            socket.join(room);
            socket.emit('chatMessageHistory', history.get(room) || []);
            if (typeof ack === 'function') ack(room);
        });
        socket.on('sendChatMessage', (text) => {
            const account = sender(socket);
            const room = socket.data.room;
            if (!account || !room || !String(text).trim()) return;
            const message = {
                msg: String(text).replace(/</g, '&lt;'), name: account.name, id: String(account.id),
                message_id: String(nextMessageId++), time: Date.now(),
            };
            if (!history.has(room)) history.set(room, []);
            const messages = history.get(room);
            messages.push(message);
            if (messages.length > MAX_HISTORY) messages.shift();
            io.to(room).emit('receiveChatMessage', message);
        });
    });
};
