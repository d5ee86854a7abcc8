// Game server stand-in (stubs/server): what the social route modules (routes/social*.js) share:
// the players' messages, groups, friendships, achievements and settings (state.social; the game
// settings are account.game), the accounts looked up by id or name, German dates, and the player
// shapes the client's lists read.
'use strict';

const { sessionAccount, rank, refresh } = require('./accounts');

// The social part of the stand-in's state, made on first use.
function store(state) {
    if (!state.social) {
        state.social = {
            nextId: 1,
            players: new Map(), // account id -> the player's own social record
            conversations: new Map(), // "lowId-highId" -> conversation of two players
            groups: new Map(), // group id -> group conversation
            teamMessages: new Map(), // team key -> messages to the team
            friendships: [], // {from, to, accepted, at}
            invites: [], // friend invitations sent by mail {from, mail, code, at}
            chat: new Map(), // chat room -> its last messages (socket.js)
            reports: [], // chat reports {by, kind, messageId, user, at}
        };
    }
    return state.social;
}

// The last messages of a chat room, oldest first.
function chat(state, room) {
    const rooms = store(state).chat;
    if (!rooms.has(room)) rooms.set(room, []);
    return rooms.get(room);
}

function nextId(state) {
    return store(state).nextId++;
}

// One player's record, with the messages a new account finds in its inbox.
function player(state, account) {
    const players = store(state).players;
    if (!players.has(account.id)) {
        const now = Date.now();
        players.set(account.id, {
            system: [{ id: nextId(state), headline: 'Willkommen bei der Feuerwehr!', text: `Hallo ${account.name}, schön, dass du dabei bist. Deine Wache wartet auf dich.`, at: now, read: false }],
            support: [],
            assistance: [],
            inventory: [
                { id: nextId(state), name: 'Startbonus', state: 'Geschenk zum Dienstbeginn', at: now, read: false, reward: { credits: 500 } },
                {
                    id: nextId(state), name: 'Willkommensbox', state: 'Eine Kiste voller Überraschungen', at: now, read: false,
                    lootbox: 'calendar_lootbox', reward: { credits: 1000, premium: 5, xp: 10 },
                },
            ],
            teamRead: 0,
            settings: {},
        });
    }
    return players.get(account.id);
}

function byId(state, id) {
    for (const account of state.accounts.values()) if (account.id === Number(id)) return account;
    return undefined;
}

function byName(state, name) {
    const lower = String(name || '').trim().toLowerCase();
    for (const account of state.accounts.values()) if (account.name.toLowerCase() === lower) return account;
    return undefined;
}

function pad(n) {
    return String(n).padStart(2, '0');
}

function date(ms) {
    const d = new Date(ms);
    return `${pad(d.getDate())}.${pad(d.getMonth() + 1)}.${d.getFullYear()}`;
}

function time(ms) {
    const d = new Date(ms);
    return `${pad(d.getHours())}:${pad(d.getMinutes())}`;
}

// A team name, or "0" for none (the client shows "In keinem Team!").
function teamName(account) {
    return account.team ? String(account.teamName || 'Team') : '0';
}

// A player as UserEntryData.parse reads it (rankings, searches, friend lists).
function userEntry(account, extra) {
    return {
        id: account.id, name: account.name, job: account.job, avatar: account.avatar,
        federalStateRank: rank(account, false), federalStateRankNumber: account.rankEmblem,
        rank: account.id - 1000, teamName: teamName(account), honor: account.honor,
        ...extra,
    };
}

// A player as UserData reads it (group participants, friends).
function userData(account, extra) {
    return {
        id: account.id, name: account.name, job: account.job, avatar: account.avatar,
        rank: rank(account, false)[1], rankNumber: account.rankEmblem, team: teamName(account),
        honor: account.honor, online: true,
        ...extra,
    };
}

// Wraps a handler: the session's account, or the answer that sends the client to the landing page.
function withSession(handler) {
    return (req) => {
        const account = sessionAccount(req);
        return account ? handler(req, account) : { session: false };
    };
}

// A message dialog (JsonParser.checkForException) instead of the answer.
function error(text) {
    return { exception: { text } };
}

// GameOption's settings, by group; each account's own choices are account.game (the defaults
// until it saves them).
const GAME_SETTINGS = [
    { title: 'Benachrichtigungen', options: [
        { key: 'notify_operation', name: 'Einsatz beendet', default: true },
        { key: 'notify_mission', name: 'Auftrag beendet', default: true },
        { key: 'notify_team', name: 'Neuigkeiten aus dem Team', default: false },
    ] },
    { title: 'Anzeige', options: [
        { key: 'show_chat', name: 'Chat anzeigen', default: true },
        // While on, paying routes ask first (confirm.js).
        { key: 'confirm_premium', name: 'Ausgaben von Florianstalern bestätigen', default: true, lines: 2 },
    ] },
];

function gameSettings(account) {
    account.game = { ...Object.fromEntries(GAME_SETTINGS.flatMap((g) => g.options).map((o) => [o.key, o.default])), ...account.game };
    return account.game;
}

// Not enough premium currency: the client offers to buy some (MissingPremiumDialog).
const NO_PREMIUM = { exception: { type: 1 } };

// Tells a player's game over the chat socket (SocketHandler's "refresh" event), if connected.
function notify(state, userId, payload) {
    if (state.notifyUser) state.notifyUser(userId, 'refresh', JSON.stringify(payload));
}

module.exports = {
    store, nextId, chat, player, byId, byName, date, time, teamName, userEntry, userData, withSession, error, NO_PREMIUM,
    notify, refresh, GAME_SETTINGS, gameSettings,
};
