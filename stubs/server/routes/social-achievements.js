// Game server stand-in (stubs/server): achievements and statistics, in the shapes
// AchievementScreen's tabs read (JsonParser.parseOpenAchievementData, parseDoneAchievementData,
// OpenAchievementView's claim, DoneAchievementView's selection of up to three, which the profile
// shows: publicMedals) and StatisticsScreen's tabs (parsePersonalStatistics,
// parseOverallStatistics). Each achievement's progress is computed from the account and its
// social records; a reached one is claimed once for its reward and is then shown among the done
// ones.
'use strict';

const accounts = require('../accounts');
const S = require('../social-store');

const MAX_SELECTED = 3;

function sent(state, account) {
    const store = S.store(state);
    let n = 0;
    for (const c of store.conversations.values()) n += c.messages.filter((m) => m.from === account.id).length;
    for (const g of store.groups.values()) n += g.messages.filter((m) => m.from === account.id).length;
    return n;
}

function friends(state, account) {
    return require('./social-friends').friendsOf(state, account).length;
}

function recruits(state, account) {
    const mails = new Set(S.store(state).invites.filter((i) => i.from === account.id).map((i) => i.mail));
    return [...state.accounts.values()].filter((a) => a !== account && mails.has(a.email)).length;
}

// The catalogue: what counts, the goal, the ground (1 to 9) and the reward.
const ACHIEVEMENTS = [
    { id: '1', name: 'Beförderung', description: 'Erreiche den zweiten Dienstgrad.', value: (s, a) => a.rankEmblem, condition: 2, ground: 1, xp: 10, credits: 500 },
    { id: '2', name: 'Kollegial', description: 'Finde einen Kollegen.', value: friends, condition: 1, ground: 2, premium: 2, credits: 300 },
    { id: '3', name: 'Gesprächig', description: 'Schreibe 5 Nachrichten.', value: sent, condition: 5, ground: 3, xp: 15 },
    { id: '4', name: 'Ehrenwert', description: 'Sammle 200 Ehre.', value: (s, a) => a.honor, condition: 200, ground: 4, premium: 5 },
    { id: '5', name: 'Erfahren', description: 'Sammle 100 Erfahrungspunkte.', value: (s, a) => a.xp, condition: 100, ground: 5, credits: 2000 },
    { id: '6', name: 'Anwerber', description: 'Wirb einen Kollegen an.', value: recruits, condition: 1, ground: 6, premium: 10 },
];

function record(state, account) {
    const me = S.player(state, account);
    if (!me.achievements) me.achievements = new Map(); // id -> {received (seconds), selected}
    return me.achievements;
}

function open(state, account) {
    const done = record(state, account);
    return ACHIEVEMENTS.filter((a) => !done.has(a.id)).map((a) => {
        const value = a.value(state, account);
        return {
            id: a.id, icon_ground: String(a.ground), name: a.name, description: a.description, value, condition: a.condition,
            premium: a.premium || 0, xp: a.xp || 0, credits: a.credits || 0, done: value >= a.condition,
        };
    });
}

// The done achievements that the player picked to show (ProfileDialog's medal row: the profile's
// public_medals), each with its ground as the medal's stage and the day it was received.
function publicMedals(state, account) {
    const done = record(state, account);
    return ACHIEVEMENTS.filter((a) => done.has(a.id) && done.get(a.id).selected).map((a) => ({
        id: Number(a.id), stage: a.ground, name: a.name, description: a.description, date: S.date(done.get(a.id).received * 1000),
    }));
}

function openAnswer(state, account) {
    return { Achievements: open(state, account), refresh: S.refresh(state, account) };
}

function statistic(desc, value) {
    return { desc, value };
}

if (accounts.refreshParts) {
    accounts.refreshParts.push((state, account) => ({ achievement: open(state, account).filter((a) => a.done).length }));
}

module.exports = {
    '/mobile/achievement/view': S.withSession((req, account) => openAnswer(req.state, account)),

    '/mobile/achievement/receive/': S.withSession((req, account) => {
        const a = open(req.state, account).find((x) => x.id === req.params.achievement);
        if (!a) return S.error('Diesen Erfolg hast du bereits abgeholt.');
        if (!a.done) return S.error('Diesen Erfolg hast du noch nicht erreicht.');
        record(req.state, account).set(a.id, { received: Math.floor(Date.now() / 1000), selected: false });
        account.premium += a.premium;
        accounts.gain(account, a.xp, a.credits);
        return openAnswer(req.state, account);
    }),

    '/mobile/achievement/show': S.withSession((req, account) => {
        const done = record(req.state, account);
        return {
            progress: { done: done.size, total: ACHIEVEMENTS.length },
            Achievements: ACHIEVEMENTS.filter((a) => done.has(a.id)).map((a) => ({
                id: a.id, icon_ground: String(a.ground), name: a.name, description: a.description, condition: a.condition,
                selected: done.get(a.id).selected, received: done.get(a.id).received,
            })),
        };
    }),

    // Shows (or no longer shows) a done achievement on the player's profile, at most three.
    '/mobile/achievement/activate/': S.withSession((req, account) => {
        const done = record(req.state, account);
        const a = done.get(req.params.id);
        if (!a) return S.error('Diesen Erfolg hast du noch nicht.');
        if (!a.selected && [...done.values()].filter((x) => x.selected).length >= MAX_SELECTED) {
            return S.error(`Du kannst höchstens ${MAX_SELECTED} Erfolge zeigen.`);
        }
        a.selected = !a.selected;
        return { selected: a.selected };
    }),

    '/mobile/statistics/personal': S.withSession((req, account) => {
        const store = S.store(req.state);
        const players = [...req.state.accounts.values()].filter((a) => a.name);
        return {
            statistics: {
                personal: [
                    statistic('Platz in der Rangliste', players.filter((a) => a.honor > account.honor).length + 1),
                    statistic('Ehre', account.honor),
                    statistic('Erfahrungspunkte', account.xp),
                    statistic('Credits', account.credits),
                    statistic('Kollegen', friends(req.state, account)),
                    statistic('Angeworbene Kollegen', recruits(req.state, account)),
                    statistic('Geschriebene Nachrichten', sent(req.state, account)),
                    statistic('Gruppen', [...store.groups.values()].filter((g) => g.members.some((m) => m.id === account.id)).length),
                    statistic('Erfolge', record(req.state, account).size),
                ],
            },
        };
    }),

    '/mobile/statistics/overview': S.withSession((req) => {
        const store = S.store(req.state);
        const players = [...req.state.accounts.values()].filter((a) => a.name);
        let messages = 0;
        for (const c of store.conversations.values()) messages += c.messages.length;
        for (const g of store.groups.values()) messages += g.messages.filter((m) => m.from !== null).length;
        return {
            statistics: {
                overview: [
                    statistic('Spieler', players.length),
                    statistic('Berufsfeuerwehr', players.filter((a) => a.job === 0).length),
                    statistic('Freiwillige Feuerwehr', players.filter((a) => a.job === 1).length),
                    statistic('Spieler online', new Set(req.state.sessions.values()).size),
                    statistic('Ehre aller Spieler', players.reduce((n, a) => n + a.honor, 0)),
                    statistic('Freundschaften', store.friendships.filter((f) => f.accepted).length),
                    statistic('Nachrichten', messages),
                    statistic('Gruppen', store.groups.size),
                ],
            },
        };
    }),
};

Object.defineProperty(module.exports, 'publicMedals', { value: publicMedals, enumerable: false });
