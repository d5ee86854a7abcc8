// Chat and event socket of the game server stand-in (stubs/server), on socket.io as
// util/socket/SocketHandler connects to it: "ready" once connected, then the client joins rooms.
// The chat (overlay's Chat): a player's socket is in one channel (general, team, help, search,
// jobtalk; team is the player's own team's); joining one sends its last messages
// ("chatMessageHistory"), a message sent goes to everyone in it ("receiveChatMessage"), a second
// message within FLOOD_MS comes back as "chatMessageFlood". The channels' messages live in
// state.social.chat (social-store.js); routes/social-chat.js takes the reports.
'use strict';

const S = require('./social-store');

const CHANNELS = ['general', 'team', 'help', 'search', 'jobtalk'];
const HISTORY = 50;
const FLOOD_MS = 3000;

module.exports = function (io, state) {
    // What an HTTP answer tells a player's game: each socket joins the room of its player (the
    // token is "<account id>.<session>", as LOGIN's jwt gives it).
    state.notifyUser = (userId, event, payload) => io.to(`user:${userId}`).emit(event, payload);
    // Route modules send an account's socket refreshes to the room account:<id> (the id leads
    // the token that LOGIN hands out).
    state.io = io;
    // What an HTTP answer tells a chat room (e.g. a deleted message).
    state.notifyRoom = (room, event, payload) => io.to(room).emit(event, payload);
    // A player's message to a room: kept in its history and sent to everyone in it.
    state.chatSend = (a, room, msg) => {
        const message = {
            msg: msg.replace(/</g, '&lt;'), name: a.name, message_id: `${room}-${S.nextId(state)}`, id: String(a.id), time: Date.now(),
        };
        const history = S.chat(state, room);
        history.push(message);
        if (history.length > HISTORY) history.shift();
        io.to(room).emit('receiveChatMessage', JSON.stringify(message));
    };

    io.on('connection', (socket) => {
        const [id, session] = String(socket.handshake.query.token || '').split('.');
        const userId = Number(id);
        if (userId) socket.join(`user:${userId}`);
        socket.join(`account:${id}`);
        // The account of the token, looked up when needed (a name may change).
        const account = () => {
            const mail = state.sessions.get(session);
            const a = mail !== undefined ? state.accounts.get(mail) : undefined;
            return a && a.id === userId ? a : undefined;
        };
        let room = null;
        let last = 0;
        socket.emit('ready');
        socket.on('userJoinRoom', (channel, ack) => {
            const a = account();
            if (a && CHANNELS.includes(channel) && (channel !== 'team' || a.team)) {
                if (room) socket.leave(room);
                room = channel === 'team' ? `team:${a.teamId || S.teamName(a)}` : channel;
                socket.join(room);
                socket.emit('chatMessageHistory', JSON.stringify(S.chat(state, room)));
            }
            if (typeof ack === 'function') ack(channel);
        });
        socket.on('sendChatMessage', (text) => {
            const a = account();
            const msg = String(text || '').trim();
            if (!a || !room || !msg) return;
            if (Date.now() - last < FLOOD_MS) {
                socket.emit('chatMessageFlood', msg);
                return;
            }
            last = Date.now();
            state.chatSend(a, room, msg);
        });
    });
};
