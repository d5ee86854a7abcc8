// Game server stand-in (stubs/server): the teams, shared by the team route modules
// (routes/team*.js). The stand-in's own teams and their players (not accounts) are made at start,
// so that the search, the rankings and the team fights have other teams; accounts found teams or
// join them. A member is {id, rank, joined}: id an account's id or one of the stand-in's players.
// An account is in a team while account.team is true; account.teamId names it (a test may set
// only "team": true, which founds a team for the account on first use).
'use strict';

const state = require('./state');
const { rank, sessionAccount, refresh } = require('./accounts');

const teams = new Map();
const players = new Map();

// The team ranks, their icons (general atlas) and rights (RightOverviewDialog).
const RANKS = [
    { id: 1, name: 'Teamleiter', icon: 'icon-teamrank-1', rights: ['Team auflösen', 'Ränge vergeben', 'Mitglieder entfernen', 'Bewerbungen annehmen', 'Teamprofil bearbeiten', 'Teamkämpfe starten'] },
    { id: 2, name: 'Stellv. Teamleiter', icon: 'icon-teamrank-2', rights: ['Ränge vergeben', 'Mitglieder entfernen', 'Bewerbungen annehmen', 'Teamprofil bearbeiten', 'Teamkämpfe starten'] },
    { id: 3, name: 'Ausbilder', icon: 'icon-teamrank-3', rights: ['Spezialisierungen starten'] },
    { id: 4, name: 'Mitglied', icon: '', rights: ['Teamkämpfen beitreten'] },
];

// The team buildings (TeamBuildingScreen): medals a level costs and the headquarter level it needs.
const BUILDINGS = [
    { id: 'hq', title: 'Teamzentrale', header: 'header-teambuilding-hq', description: 'Mehr Platz für Mitglieder: 5 weitere je Stufe.', max: 5 },
    { id: 'canteen', title: 'Kantine', header: 'header-teambuilding-canteen', description: 'Stärkt die Ausdauer aller Mitglieder.', max: 5 },
    { id: 'drillground', title: 'Übungsgelände', header: 'header-teambuilding-drill', description: 'Verkürzt die Übungen aller Mitglieder.', max: 5 },
    { id: 'school', title: 'Schulungsraum', header: 'header-teambuilding-school', description: 'Schaltet weitere Spezialisierungen frei.', max: 3 },
];
const BUILD_SECONDS = 60;

// The specializations (TeamSpecializationScreen): a member trains the chosen one in units, ten a
// stage, at most DAILY_UNITS a day.
const SPECIALIZATIONS = [
    { id: 1, name: 'Atemschutz', image: 'img-specialization-1', description: 'Atemschutzgeräteträger gehen dorthin, wo andere nicht atmen können.' },
    { id: 2, name: 'Technische Hilfe', image: 'img-specialization-2', description: 'Spreizer und Schere: Befreiung eingeklemmter Personen.' },
    { id: 3, name: 'Gefahrgut', image: 'img-specialization-3', description: 'Messen, abdichten, dekontaminieren.' },
    { id: 4, name: 'Maschinist', image: 'img-specialization-4', description: 'Fährt das Fahrzeug und bedient die Pumpe.' },
];
const DAILY_UNITS = 5;
const UNIT_SECONDS = 30;

const FIRST = ['Florian', 'Jonas', 'Lena', 'Max', 'Sophie', 'Paul', 'Mia', 'Felix', 'Emma', 'Lukas', 'Hanna', 'Tim', 'Lea', 'Noah', 'Anna', 'Ben'];
const AVATARS = ['1,0,2,1,1,1,1,2,1', '0,1,1,2,2,1,1,1,2', '1,1,3,1,2,2,1,1,1', '0,0,1,3,1,1,2,2,1'];
// Team vehicles of the stand-in's players, by the tech lab's vehicle ids (type: the id's thousands
// digit: 1 lead, 2 fire, 3 technical, 4 environment, 5 special).
const VEHICLES = [
    { vehicleid: 101010, name: 'Kommandowagen', type: 1 }, { vehicleid: 102020, name: 'Löschgruppenfahrzeug 10', type: 2 },
    { vehicleid: 103020, name: 'Rüstwagen', type: 3 }, { vehicleid: 104010, name: 'Gerätewagen Atemschutz', type: 4 },
    { vehicleid: 105010, name: 'Drehleiter', type: 5 }, { vehicleid: 102030, name: 'Tanklöschfahrzeug 3000', type: 2 },
];
const TEAM_NAMES = ['Florian Nord', 'Löschzug Süd', 'Wasserwerfer', 'Blaulicht', 'Die Retter', 'Atemschutz', 'Drehleiter 30',
    'Flammenfänger', 'Team Rot', 'Brandwache', 'Hydranten', 'Schlauchtrupp'];

const now = () => Math.floor(Date.now() / 1000);

function error(text) {
    return { exception: { text } };
}

// A success that the client shows as a message and then acts on (runOnException with true).
function done(text) {
    return { exception: { text, positive: true } };
}

// A handler of the session's account; its answer carries the refresh part (server.js adds the
// running global events).
function withSession(handler) {
    return (req) => {
        const account = sessionAccount(req);
        if (!account) return { session: false };
        const answer = handler(req, account);
        if (answer.exception || answer.confirm || typeof answer === 'string') return answer;
        return { ...answer, refresh: refresh(req.state, account) };
    };
}

// As withSession, for a team member: without a team the answer is an error.
function inTeam(handler) {
    return withSession((req, account) => {
        const team = teamOf(account);
        if (!team) return error('Du bist in keinem Team.');
        update(team);
        return handler(req, account, team, memberOf(team, account.id));
    });
}

function drop(list, id) {
    const i = list.indexOf(id);
    if (i >= 0) list.splice(i, 1);
}

function date(time) {
    const d = new Date(time);
    const two = (n) => String(n).padStart(2, '0');
    return `${two(d.getDate())}.${two(d.getMonth() + 1)}.${d.getFullYear()} ${two(d.getHours())}:${two(d.getMinutes())}`;
}

function newTeam(name, logo) {
    const team = {
        id: teams.size ? Math.max(...teams.keys()) + 1 : 1, name, logo, premium: 0, medals: 0, promotion: true, members: [],
        applications: [], invites: [], payments: [], buildings: { hq: 1, canteen: 0, drillground: 0, school: 0 }, building: null,
        cups: 0, boxes: {}, created: Date.now(),
    };
    teams.set(team.id, team);
    return team;
}

// The stand-in's own teams: 2 to 5 players each, the first the leader.
TEAM_NAMES.forEach((name, t) => {
    const team = newTeam(name, JSON.stringify({ frame: { current: t % 5, color: t % 3 }, background: { color: t % 4 }, middle: { current: t % 8, color: (t + 1) % 3 } }));
    team.medals = 40 + 15 * t;
    team.buildings.hq = 1 + (t % 3);
    for (let m = 0; m < 2 + (t % 4); m++) {
        const id = 90001 + players.size;
        const emblem = 2 + ((t + m) % 3);
        players.set(id, {
            id, name: `${FIRST[(t * 3 + m) % FIRST.length]}${id % 100}`, job: (t + m) % 2, state: 1 + ((t * 5 + m) % 16),
            avatar: AVATARS[(t + m) % AVATARS.length], rankEmblem: emblem, honor: 50 + ((t * 37 + m * 11) % 400),
            skills: { dexterity: 8 + emblem * 3 + m, intelligence: 9 + emblem * 2 + t % 5, strength: 10 + emblem * 2 + m, charisma: 6 + emblem + t % 4 },
            vehicles: [0, 1].map((n) => ({ ...VEHICLES[(t + m + n) % VEHICLES.length], id: `${id}-${n}`, solo: n === 0, assist: (m + n) % 2 === 0 })),
            lastOnline: `vor ${1 + ((t + m) % 23)} Stunden online`,
        });
        const spec = (t + m) % 5;
        team.members.push({
            id, rank: m === 0 ? 1 : 4, joined: Date.now() - (m + 1) * 86400000 * (t + 1), spec,
            levels: spec ? { [spec]: { stage: 1 + m, count: t % 10 } } : {}, training: null, trainedDay: '', trainedToday: 0,
        });
    }
});

function accountById(id) {
    for (const account of state.accounts.values()) if (account.id === id) return account;
    return undefined;
}

// An account or one of the stand-in's players, in the fields the team answers show.
function person(id) {
    const account = accountById(id);
    if (account) {
        const online = [...state.sessions.values()].includes(account.email);
        return {
            id, account, name: account.name, job: account.job, state: account.state, avatar: account.avatar,
            rankEmblem: account.rankEmblem, honor: account.honor, online, lastOnline: online ? 'Online' : 'Offline',
            skills: { dexterity: 10, intelligence: 10, strength: 10, charisma: 10, ...account.skills },
            // The tech lab's vehicles of the account (account.economy.vehicles: {oid, id, solo, assist}).
            vehicles: ((account.economy && account.economy.vehicles) || []).map((v) => ({
                vehicleid: v.id, id: String(v.oid), name: (VEHICLES.find((k) => k.vehicleid === v.id) || {}).name || `Fahrzeug ${v.id}`,
                type: Math.floor(v.id / 1000) % 10, solo: v.solo, assist: v.assist,
            })),
        };
    }
    const player = players.get(id);
    return player && { ...player, online: false };
}

// The vehicles a player released for assistance, in the keys Vehicle reads.
function assistance(p) {
    return p.vehicles.filter((v) => v.assist).map((v) => ({ ...v, atAssistance: true, atOperation: false, busyDuration: 0 }));
}

function rankName(p, emblem) {
    return rank({ job: p.job, rankEmblem: emblem === undefined ? p.rankEmblem : emblem }, false)[1];
}

function memberOf(team, id) {
    return team.members.find((m) => m.id === id);
}

function join(team, id) {
    for (const t of teams.values()) {
        drop(t.applications, id);
        drop(t.invites, id);
    }
    team.members.push({ id, rank: 4, joined: Date.now(), levels: {}, training: null, trainedDay: '', trainedToday: 0 });
    const account = accountById(id);
    if (account) Object.assign(account, { team: true, teamId: team.id });
}

function leave(team, id) {
    team.members = team.members.filter((m) => m.id !== id);
    const account = accountById(id);
    if (account) Object.assign(account, { team: false, teamId: undefined });
}

function dissolve(team) {
    for (const m of [...team.members]) leave(team, m.id);
    teams.delete(team.id);
}

// A founded team starts with medals and trophies for its first building and boxes.
function found(name, logo, account) {
    const team = newTeam(name, logo);
    Object.assign(team, { medals: 200, cups: 40 });
    join(team, account.id);
    team.members[0].rank = 1;
    return team;
}

// The account's team, or null. An account set to be in a team without one joins the team of its
// teamName (a test may set it) or founds its own.
function teamOf(account) {
    if (!account.team) return null;
    let team = teams.get(account.teamId) || [...teams.values()].find((t) => t.name === account.teamName);
    if (!team) {
        let name = account.teamName || `Team ${account.name}`;
        while ([...teams.values()].some((t) => t.name === name)) name += '+';
        team = found(name, JSON.stringify({ frame: { current: 4, color: 1 }, background: { color: 1 }, middle: { current: 0, color: 0 } }), account);
    } else if (!memberOf(team, account.id)) {
        join(team, account.id);
    }
    return team;
}

// What ran out since the last answer is done: the building's new level, the members' trainings.
function update(team) {
    if (team.building && team.building.end <= now()) {
        team.buildings[team.building.id]++;
        team.building = null;
    }
    for (const m of team.members) {
        const run = m.training;
        if (run && run.end <= now()) {
            const level = m.levels[run.id];
            level.count += run.count;
            while (level.count >= 10) {
                level.count -= 10;
                level.stage++;
            }
            m.training = null;
        }
    }
}

function honor(team) {
    return team.members.reduce((sum, m) => sum + person(m.id).honor, 0);
}

function maxMembers(team) {
    return 5 * team.buildings.hq;
}

function medalsMax(team) {
    return 500 + 250 * team.buildings.hq;
}

// Why the account can't apply to the team, or '' if it can.
function applyReason(team, account) {
    if (teamOf(account)) return 'Du bist bereits in einem Team.';
    if (account.rankEmblem < 3) return 'Dein Dienstgrad ist zu niedrig.';
    if (team.applications.includes(account.id)) return 'Du hast dich bei diesem Team bereits beworben.';
    if (!team.promotion) return 'Dieses Team nimmt derzeit keine Bewerbungen an.';
    if (team.members.length >= maxMembers(team)) return 'Dieses Team ist bereits voll.';
    return '';
}

// A team in the keys TeamData reads.
function teamView(team, account) {
    const reason = applyReason(team, account);
    const ranked = [...teams.values()].sort((a, b) => honor(b) - honor(a));
    return {
        id: team.id, name: team.name, logo: team.logo,
        member: `${team.members.length} / ${maxMembers(team)} Mitglieder`,
        building: `Teamzentrale Stufe ${team.buildings.hq}`,
        honor: String(honor(team)), medals: String(team.medals), medals_max: String(medalsMax(team)),
        possible: !reason, reason, rank: String(ranked.indexOf(team) + 1),
        hasExtPinboard: true, hasIntPinboard: true, teampremium: String(team.premium),
    };
}

// A player in the keys UserData and TeamMemberData read.
function memberView(p) {
    const team = [...teams.values()].find((t) => memberOf(t, p.id));
    const member = team && memberOf(team, p.id);
    return {
        id: p.id, name: p.name, avatar: p.avatar, job: p.job, online: p.online, lastOnline: p.lastOnline,
        rank: rankName(p), rankNumber: p.rankEmblem, honor: p.honor,
        teamRankIcon: member ? RANKS[member.rank - 1].icon : '',
        specialization: member && member.spec ? specializationName(member) : '0',
    };
}

function specializationName(member) {
    const level = member.levels[member.spec] || { stage: 1 };
    return `${SPECIALIZATIONS[member.spec - 1].name} (Stufe ${level.stage})`;
}

// A member line of the MemberTab: what the viewing member (me) may do with it.
function memberEntry(team, me, m) {
    const self = m.id === me.id;
    const over = me.rank <= 2 && me.rank < m.rank;
    return {
        // One word: the line shows it beside the rank icon unbroken.
        ...memberView(person(m.id)), joined: date(m.joined).split(' ')[0],
        teamRankChangeable: !self && over, messageSendable: !self, userKickable: !self && over,
        userCanLeave: self && m.rank !== 1, teamDeletable: self && m.rank === 1,
    };
}

function pinboard(team, internal) {
    const names = team.members.map((m) => person(m.id).name).join(', ');
    return `<html><body><h1>${team.name}</h1><p>${internal ? `Interne Pinnwand. Mitglieder: ${names}` : 'Willkommen auf unserer Pinnwand!'}</p></body></html>`;
}

module.exports = {
    now, error, done, withSession, inTeam, update, teams, SPECIALIZATIONS, DAILY_UNITS, UNIT_SECONDS, players, RANKS, assistance, BUILDINGS, BUILD_SECONDS, VEHICLES, drop, date, person, accountById, rankName, memberOf, join, leave,
    dissolve, found, teamOf, honor, maxMembers, medalsMax, applyReason, teamView, memberView, memberEntry, pinboard,
};
