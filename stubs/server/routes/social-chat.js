// Game server stand-in (stubs/server): ChatDialog's reports of a chat message (REPORT_CHAT) and of
// its writer (REPORT_USER), each with the message as the chat socket sent it (socket.js). A player
// reports a message once and not an own one; a message REPORTS_TO_DELETE players reported is
// taken out of its room ("message.delete"). Ignoring a player is answered in social-friends.js.
'use strict';

const S = require('../social-store');

const REPORTS_TO_DELETE = 3;

// The reported message as the room keeps it, with its room, or an error answer.
function reported(state, account, raw) {
    let sent;
    try {
        sent = JSON.parse(raw || '');
    } catch (e) {
        return { error: S.error('Diese Nachricht gibt es nicht.') };
    }
    for (const [room, messages] of S.store(state).chat) {
        const message = messages.find((m) => m.message_id === String(sent.message_id));
        if (message) {
            if (message.id === String(account.id)) return { error: S.error('Du kannst dich nicht selbst melden.') };
            return { room, message };
        }
    }
    return { error: S.error('Diese Nachricht gibt es nicht mehr.') };
}

function report(kind) {
    return S.withSession((req, account) => {
        const found = reported(req.state, account, req.params.message);
        if (found.error) return found.error;
        const reports = S.store(req.state).reports;
        const messageId = found.message.message_id;
        if (reports.some((r) => r.by === account.id && r.messageId === messageId)) {
            return S.error('Diese Nachricht hast du bereits gemeldet.');
        }
        reports.push({ by: account.id, kind, messageId, user: Number(found.message.id), at: Date.now() });
        if (reports.filter((r) => r.messageId === messageId).length >= REPORTS_TO_DELETE) {
            const messages = S.chat(req.state, found.room);
            messages.splice(messages.indexOf(found.message), 1);
            if (req.state.notifyRoom) req.state.notifyRoom(found.room, 'message.delete', JSON.stringify(found.message));
        }
        return { success: true };
    });
}

module.exports = {
    '/mobile/chat/report': report('message'),
    '/mobile/chat/reportUser': report('user'),

    // A test's own call (the game never sends it): the player with this id writes text to a chat
    // room (general, help, search, jobtalk) as its game's socket would.
    '/stand-in/chat': (req) => {
        const account = S.byId(req.state, req.params.id);
        if (!account || !req.state.chatSend || !req.params.text) return { error: true };
        req.state.chatSend(account, req.params.room || 'general', req.params.text);
        return { error: false };
    },
};
