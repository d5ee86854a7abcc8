// Game server stand-in (stubs/server): the rankings of RankingScreen's tabs, in the shapes
// RankingTabData and its entries read (UserRankTab, TeamRankTab, FriendRankTab,
// FederalStateRankTab, FederalStateDepartmentRankTab, BeefRankTab). Every list is computed from
// the accounts: players by honor, the teams of teams.js by their members' honor,
// states and stations by their players, the two jobs by their operation time. Pages hold
// ENTRY_LIMIT entries; "self" (or page -1) asks for the page with the player, SearchParam for the
// page with the first name that contains the text.
'use strict';

const { STATES, departments } = require('../accounts');
const S = require('../social-store');
const world = require('../teams');

const ENTRY_LIMIT = 10;
const PAGE_BUTTONS = 5;

function byHonor(a, b) {
    return b.honor - a.honor || b.xp - a.xp || a.id - b.id;
}

function players(state) {
    return [...state.accounts.values()].filter((a) => a.name).sort(byHonor);
}

// The page of a sorted list: the asked one, the one holding at (an index), or the first.
function page(list, params, at, limit = ENTRY_LIMIT) {
    const count = Math.max(1, Math.ceil(list.length / limit));
    let index = Number(params.page);
    if (at !== undefined && at >= 0) index = Math.floor(at / limit) + 1;
    if (!(index >= 1)) index = 1;
    index = Math.min(index, count);
    const start = Math.max(1, Math.min(index - Math.floor(PAGE_BUTTONS / 2), count - PAGE_BUTTONS + 1));
    return {
        page: { index, start, end: Math.min(count, start + PAGE_BUTTONS - 1), count, entryLimit: limit },
        entries: list.slice((index - 1) * limit, index * limit),
        offset: (index - 1) * limit,
    };
}

// The index to show: the player's own (self, or page -1) or the first name match (SearchParam).
function target(list, params, account, name) {
    const search = String(params.SearchParam || '').trim().toLowerCase();
    if (search) return list.findIndex((x) => name(x).toLowerCase().includes(search));
    if (params.self !== undefined || Number(params.page) === -1) return list.findIndex((x) => x === account || x.id === account.id);
    return undefined;
}

// The teams of teams.js (an account set to be in a team is in its team) by their members' honor.
function teams(state) {
    for (const a of state.accounts.values()) world.teamOf(a);
    return [...world.teams.values()].map((t) => ({ id: t.id, name: t.name, members: t.members.map((m) => m.id), emblem: t.logo, honor: world.honor(t) }))
        .sort((a, b) => b.honor - a.honor || a.name.localeCompare(b.name));
}

function competition(state) {
    const side = (job, all) => {
        const mine = all.filter((a) => a.job === job);
        const seconds = mine.reduce((n, a) => n + (a.operationSeconds || 0), 0);
        const total = all.reduce((n, a) => n + (a.operationSeconds || 0), 0);
        return {
            count: mine.length, percent: total ? Math.round(seconds * 100 / total) : 50,
            score: `${Math.floor(seconds / 3600)}:${String(Math.floor(seconds / 60) % 60).padStart(2, '0')} h`,
        };
    };
    const all = players(state);
    const entry = (timeText) => {
        const professional = side(0, all);
        const volunteer = side(1, all);
        const ahead = professional.percent === volunteer.percent ? '' : professional.percent > volunteer.percent ? 'Berufsfeuerwehr' : 'Freiwillige Feuerwehr';
        return { professional, volunteer, bonus_text: ahead ? `Bonus für die ${ahead}: +5 % Credits` : 'Gleichstand: kein Bonus', time_string: timeText };
    };
    const today = new Date();
    return [entry(''), entry(`${today.getFullYear()}-${String(today.getMonth() + 1).padStart(2, '0')}-${String(today.getDate()).padStart(2, '0')}`)];
}

module.exports = {
    '/mobile/highscore/user': S.withSession((req, account) => {
        const list = players(req.state);
        const at = target(list, req.params, account, (a) => a.name);
        if (at === -1) return S.error('Es wurde kein Spieler mit diesem Namen gefunden.');
        const p = page(list, req.params, at);
        return { page: p.page, users: p.entries.map((a, i) => S.userEntry(a, { rank: p.offset + i + 1 })), help: 'Alle Spieler nach ihrer Ehre.' };
    }),

    '/mobile/highscore/team': S.withSession((req, account) => {
        const list = teams(req.state);
        const search = String(req.params.SearchParam || '').trim().toLowerCase();
        let at;
        if (search) at = list.findIndex((t) => t.name.toLowerCase().includes(search));
        else if (req.params.self !== undefined) at = list.findIndex((t) => t.members.includes(account.id));
        if (search && at === -1) return S.error('Es wurde kein Team mit diesem Namen gefunden.');
        const p = page(list, req.params, at);
        return {
            page: p.page, help: 'Alle Teams nach der Ehre ihrer Mitglieder.',
            teams: p.entries.map((t, i) => ({
                id: t.id, name: t.name, member: t.members.length, max_member: 20, rank: p.offset + i + 1, score: t.honor,
                progress: Math.round(t.members.length * 100 / 20), emblem: t.emblem,
            })),
        };
    }),

    // The player and the colleagues, by honor; SearchParam keeps the names that contain it.
    '/mobile/highscore/friends': S.withSession((req, account) => {
        const search = String(req.params.SearchParam || '').trim().toLowerCase();
        const list = [account, ...require('./social-friends').friendsOf(req.state, account)].sort(byHonor)
            .filter((a) => !search || a.name.toLowerCase().includes(search));
        const p = page(list, req.params, list.indexOf(account));
        return { page: p.page, friends: p.entries.map((a, i) => S.userEntry(a, { rank: p.offset + i + 1 })), help: 'Du und deine Kollegen nach ihrer Ehre.' };
    }),

    '/mobile/highscore/state': S.withSession((req) => {
        const all = players(req.state);
        const list = STATES.map((name, i) => {
            const mine = all.filter((a) => a.state === i + 1);
            return { id: i + 1, name, honor: mine.reduce((n, a) => n + a.honor, 0), players: mine.length, emblem: `icon-state-${i + 1}` };
        });
        return { page: { index: 1, start: 1, end: 1, count: 1, entryLimit: list.length }, federalStates: list, help: 'Die Bundesländer nach der Ehre ihrer Spieler.' };
    }),

    // The stations of a state (0: all states) and job (selection 1 Berufs-, 2 Freiwillige
    // Feuerwehr, 0 both); with location, the players of that station.
    '/mobile/highscore/location': S.withSession((req, account) => {
        const p = req.params;
        const all = players(req.state);
        const state = Number(p.state) || 0;
        const jobs = Number(p.selection) === 1 ? [0] : Number(p.selection) === 2 ? [1] : [0, 1];
        const help = 'Die Wachen nach der Ehre ihrer Spieler.';
        if (p.location) {
            const list = all.filter((a) => String(a.department) === String(p.location));
            const pg = page(list, p, Number(p.page) === -1 ? list.indexOf(account) : undefined);
            return { page: pg.page, users: pg.entries.map((a, i) => S.userEntry(a, { rank: pg.offset + i + 1 })), help };
        }
        const list = [];
        for (const s of state ? [state] : STATES.map((n, i) => i + 1)) {
            for (const job of jobs) {
                for (const d of Object.values(departments(s, job)).flat()) {
                    const mine = all.filter((a) => String(a.department) === d.id);
                    list.push({ id: d.id, federalStateID: s, name: d.name.replace(/^(BF|FF) /, ''), honor: mine.reduce((n, a) => n + a.honor, 0), players: mine.length, type: job });
                }
            }
        }
        list.sort((a, b) => b.honor - a.honor || b.players - a.players || a.id.localeCompare(b.id));
        const pg = page(list, p, Number(p.page) === -1 ? list.findIndex((d) => d.id === String(account.department)) : undefined);
        return { page: pg.page, departments: pg.entries, federal_states: ['Alle Bundesländer', ...STATES], help };
    }),

    // Berufs- against Freiwillige Feuerwehr: overall, then today.
    '/mobile/highscore/competition': S.withSession((req) => ({
        page: { index: 1, start: 1, end: 1, count: 1, entryLimit: 2 }, beefs: competition(req.state),
        help: 'Berufsfeuerwehr gegen Freiwillige Feuerwehr: die Einsatzzeit aller Spieler.',
    })),
};
