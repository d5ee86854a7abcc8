// Game server stand-in (stubs/server): the team arena (TeamArenaScreen), in the shapes that
// TeamFightStartTab (parseTeamRanking), TeamFightActiveTab (parseActiveTeamFights),
// TeamFightDetailScreen and TeamFightSlotView (parseTeamFightDetails), TeamFightHistoryTab
// (parseTeamFightHistory) and the replay's FightDialog (parseFight) read. A team leader or deputy
// starts a fight against another team (teams.js) with a formation: one slot a member on each side.
// Until the fight's time runs out (state.teamFightSeconds, 3 hours unless set) the members take
// slots; the stand-in's own teams fill theirs with their players. Then the fight is fought: three
// rounds of the two sides' summed stats with the slots' bonus; the winner's participants gain
// honor, the loser's lose some, the winning team gains medals; the fight is then in both teams'
// history with its replay.
'use strict';

const { STATES } = require('../accounts');
const state = require('../state');
const world = require('../teams');

const { error, teams, person, memberOf, teamOf, teamView, memberView, date } = world;

const PAGE = 5;
// The formations by the id that TeamFightStartTab sends (its select box's order): slots a side.
const FORMATIONS = [[2, 'Trupp'], [6, 'Staffel'], [9, 'Gruppe'], [16, 'Halbzug'], [22, 'Zug']];
// The slots' roles in turn: bonus on dexterity, intelligence and strength ("0": none), image a
// region of the general atlas.
const ROLES = [
    { name: 'Gruppenführer', description: 'Führt seine Leute und behält den Überblick.', bonus: '3', image: 'teamfight-slot-leader' },
    { name: 'Maschinist', description: 'Bedient die Pumpe und fährt das Fahrzeug.', bonus: '0', image: 'teamfight-slot-machinist' },
    { name: 'Angriffstrupp', description: 'Geht als Erster mit dem Strahlrohr vor.', bonus: '2', image: 'teamfight-slot-attack' },
    { name: 'Wassertrupp', description: 'Stellt die Wasserversorgung her.', bonus: '1', image: 'teamfight-slot-water' },
    { name: 'Schlauchtrupp', description: 'Verlegt die Schläuche zum Angriffstrupp.', bonus: '1', image: 'teamfight-slot-hose' },
    { name: 'Melder', description: 'Hält die Verbindung zur Einsatzleitung.', bonus: '0', image: 'teamfight-slot-messenger' },
];
const DISCIPLINES = [['Schnelligkeitsübung', 'dexterity'], ['Einsatztaktik', 'intelligence'], ['Tragkraftspritze tragen', 'strength']];
const HONOR_LOOSE = 5;
const MEDALS = 10;

// All fights: {id, formation, start, end, honorWin, sides: [attacker, defender], result}; a side
// is {team, slots: [{id, user}]}.
const fights = [];
let slotIds = 0;

const now = () => Math.floor(Date.now() / 1000);
const formationName = (fight) => {
    const [size, name] = FORMATIONS.find(([n]) => n === fight.formation);
    return `${name} (${size})`;
};
const honorWin = (enemy) => 10 + Math.floor(world.honor(enemy) / 100);
const sideOf = (fight, team) => fight.sides.find((s) => s.team === team.id);
const taken = (side) => side.slots.filter((s) => s.user !== null);
const participants = (side) => `${taken(side).length} / ${side.slots.length} Teilnehmer`;

// The side's stats: each member's skills, with his slot's bonus on all but charisma.
function stats(side) {
    const sum = { dexterity: 0, intelligence: 0, strength: 0, charisma: 0 };
    for (const slot of taken(side)) {
        const p = person(slot.user);
        const bonus = Number(ROLES[side.slots.indexOf(slot) % ROLES.length].bonus);
        for (const key of Object.keys(sum)) sum[key] += p.skills[key] + (key === 'charisma' ? 0 : bonus);
    }
    return sum;
}

// The fight fought when its time ran out: a round's time (ms) falls with the side's stat and
// charisma per slot; the faster side wins it, two rounds the fight.
function fight(f) {
    const [a, d] = f.sides.map(stats);
    const time = (s, stat) => Math.round(30000 / (s[stat] / f.formation + s.charisma / f.formation / 2 + 1));
    const log = DISCIPLINES.map(([discipline, stat]) => {
        const ta = time(a, stat);
        const td = time(d, stat);
        return { win_a: ta < td ? 1 : 0, value_a: ta, value_d: td, discipline, char_calc_a: a.charisma * 10 + a[stat], char_calc_d: d.charisma * 10 + d[stat] };
    });
    const draw = log.every((r) => r.value_a === r.value_d);
    const wins = log.filter((r) => r.win_a).length;
    const winner = draw ? null : f.sides[wins >= 2 ? 0 : 1];
    for (const side of f.sides) {
        for (const slot of taken(side)) {
            const p = person(slot.user);
            const target = p.account || world.players.get(p.id);
            target.honor = Math.max(0, target.honor + (side === winner ? f.honorWin : winner ? -HONOR_LOOSE : 0));
        }
    }
    const team = winner && teams.get(winner.team);
    if (team) team.medals = Math.min(world.medalsMax(team), team.medals + MEDALS);
    f.result = { winner: winner && winner.team, draw, log };
}

// Fights whose time ran out are fought.
function settle() {
    for (const f of fights) if (!f.result && f.end <= now()) fight(f);
}

// As teams.js' inTeam, with the fights whose time ran out fought first.
function withSession(handler) {
    return world.inTeam((req, account, team, member) => {
        settle();
        return handler(req, account, team, member);
    });
}

// The refresh part: the time left of the team's next fight (Tasks.TEAMFIGHT).
state.refreshParts.push((s, account) => {
    settle();
    const team = teamOf(account);
    const left = fights.filter((f) => !f.result && team && sideOf(f, team)).map((f) => f.end - now());
    return { teamFightTime: left.length ? Math.min(...left) : 0 };
});

// A page of a list: index from 1, PAGE entries.
function page(list, requested) {
    const count = Math.max(1, Math.ceil(list.length / PAGE));
    const index = Math.min(count, Math.max(1, Number(requested) || 1));
    return {
        page: { index, start: Math.max(1, index - 2), end: Math.min(count, index + 2), count, entryLimit: PAGE },
        entries: list.slice((index - 1) * PAGE, index * PAGE),
    };
}

// TeamFightStartTab: the other teams by honor, with what a fight against each brings.
function ranking(req, team) {
    const all = [...teams.values()].sort((a, b) => world.honor(b) - world.honor(a));
    const p = page(all.filter((t) => t !== team), req.params.page);
    return {
        page: p.page, formation: FORMATIONS.map(([size, name]) => `${name} (${size})`),
        help: 'Fordere ein anderes Team zum Wettkampf heraus. Die Formation bestimmt, wie viele Mitglieder je Team antreten.',
        teams: p.entries.map((t) => ({
            id: t.id, name: t.name, emblem: t.logo, member: t.members.length, max_member: world.maxMembers(t),
            rank: all.indexOf(t) + 1, score: world.honor(t), progress: Math.round(t.buildings.hq * 100 / 5),
            honorWin: honorWin(t), honorLoose: HONOR_LOOSE,
        })),
    };
}

// TeamFightDetailScreen: the player's side of the fight.
function details(fight, team) {
    const side = sideOf(fight, team);
    const enemy = teams.get(fight.sides.find((s) => s !== side).team);
    const sum = stats(side);
    return {
        details: {
            id: fight.id,
            description: `${formationName(fight)} gegen ${enemy.name}: Der Wettkampf beginnt am ${date(fight.end * 1000)}. Besetzt die Plätze mit euren besten Leuten!`,
            teamDexterity: String(sum.dexterity), teamIntelligence: String(sum.intelligence), teamStrength: String(sum.strength), teamCharisma: String(sum.charisma),
            slots: side.slots.map((slot, i) => {
                const role = ROLES[i % ROLES.length];
                return { id: slot.id, slot: i + 1, image: role.image, infos: { name: role.name, description: role.description, bonus: role.bonus }, user: slot.user === null ? null : slotUser(team, slot.user) };
            }),
        },
    };
}

function slotUser(team, id) {
    const p = person(id);
    const view = memberView(p);
    return {
        id, name: p.name, avatar: p.avatar, emblem: p.rankEmblem, state: p.state, job: p.job, rank: view.rank,
        stateString: STATES[p.state - 1] || '', departmentString: p.job ? 'Freiwillige Feuerwehr' : 'Berufsfeuerwehr',
        since: `Im Team seit ${date(memberOf(team, id).joined).split(' ')[0]}`,
        specialization: view.specialization !== '0' ? String(view.specialization) : 'Keine Spezialisierung',
    };
}

// A fight of the team, by the "fight" parameter, or undefined.
function fightOf(req, team) {
    return fights.find((f) => f.id === req.params.fight && sideOf(f, team));
}

function teamFighter(fight, side) {
    const team = teams.get(side.team);
    const sum = stats(side);
    return {
        name: team.name, logoString: team.logo, participant: participants(side), tookPart: taken(side).length > 0, maxUser: fight.formation,
        dexterity: String(sum.dexterity), intelligence: String(sum.intelligence), strength: String(sum.strength), charisma: String(sum.charisma),
    };
}

module.exports = {
    '/mobile/team/fight/view': withSession((req, account, team) => ranking(req, team)),

    // TeamFightStartTab's challenge: team (the enemy), formation; answers the ranking anew.
    '/mobile/team/fight/start': withSession((req, account, team, me) => {
        if (me.rank > 2) return error('Nur der Teamleiter und sein Stellvertreter können Wettkämpfe starten.');
        const enemy = teams.get(Number(req.params.team));
        if (!enemy || enemy === team) return error('Dieses Team gibt es nicht.');
        if (fights.some((f) => !f.result && sideOf(f, team) && sideOf(f, enemy))) return error('Gegen dieses Team läuft bereits ein Wettkampf.');
        const formation = (FORMATIONS.find(([n]) => n === Number(req.params.formation)) || FORMATIONS[0])[0];
        const start = now();
        const f = {
            id: `tf${fights.length + 1}`, formation, start, end: start + (state.teamFightSeconds || 3 * 3600), honorWin: honorWin(enemy),
            sides: [team, enemy].map((t) => ({ team: t.id, slots: Array.from({ length: formation }, () => ({ id: ++slotIds, user: null })) })),
        };
        // The stand-in's own players take their team's slots at once.
        const players = enemy.members.filter((m) => world.players.has(m.id));
        players.slice(0, formation).forEach((m, i) => { f.sides[1].slots[i].user = m.id; });
        fights.push(f);
        return ranking(req, team);
    }),

    // TeamFightActiveTab: the team's fights not yet fought.
    '/mobile/team/fight/current': withSession((req, account, team) => ({
        help: 'Hier siehst du die laufenden Wettkämpfe deines Teams. Besetzt die Plätze, bevor die Zeit abläuft.',
        fights: fights.filter((f) => !f.result && sideOf(f, team)).map((f) => {
            const side = sideOf(f, team);
            return {
                id: f.id, attack: side === f.sides[0], duration: f.end - f.start, countdown: f.end - now(),
                full: taken(side).length === side.slots.length, part: side.slots.some((s) => s.user === account.id),
                participant: participants(side), starttimeString: `Wettkampf: ${date(f.end * 1000)}`, formation: formationName(f),
                enemy: teamView(teams.get(f.sides.find((s) => s !== side).team), account),
            };
        }),
    })),

    '/mobile/team/fight/detail': withSession((req, account, team) => {
        const f = fightOf(req, team);
        return f ? details(f, team) : error('Diesen Wettkampf gibt es nicht.');
    }),

    // TeamFightSlotView: the player takes an empty slot of his side.
    '/mobile/team/fight/add': withSession((req, account, team) => {
        const f = fightOf(req, team);
        if (!f) return error('Diesen Wettkampf gibt es nicht.');
        if (f.result) return error('Dieser Wettkampf ist bereits vorbei.');
        const side = sideOf(f, team);
        const slot = side.slots.find((s) => s.id === Number(req.params.slot));
        if (!slot) return error('Diesen Platz gibt es nicht.');
        if (slot.user !== null) return error('Dieser Platz ist bereits belegt.');
        if (side.slots.some((s) => s.user === account.id)) return error('Du nimmst bereits an diesem Wettkampf teil.');
        slot.user = account.id;
        return details(f, team);
    }),

    // TeamFightHistoryTab: the team's fought fights, newest first; "self" asks for the first page.
    '/mobile/team/fight/history': withSession((req, account, team) => {
        const done = fights.filter((f) => f.result && sideOf(f, team)).reverse();
        const p = page(done, req.params.page);
        return {
            page: p.page, help: 'Die Wettkämpfe deines Teams. Mit der Kamera siehst du einen noch einmal an.',
            history: p.entries.map((f) => {
                const side = sideOf(f, team);
                const enemy = teams.get(f.sides.find((s) => s !== side).team);
                const win = f.result.winner === team.id;
                return {
                    id: enemy.id, name: enemy.name, emblem: enemy.logo, member: enemy.members.length, maxMember: world.maxMembers(enemy),
                    progress: Math.round(enemy.buildings.hq * 100 / 5), date: date(f.end * 1000), fightID: f.id, attack: side === f.sides[0],
                    win, draw: f.result.draw, honor: f.result.draw || !taken(side).length ? 0 : win ? f.honorWin : -HONOR_LOOSE,
                    medals: win ? MEDALS : 0, participants: participants(side),
                };
            }),
        };
    }),

    // The replay of a fought fight (FightDialog).
    '/mobile/team/fight/log': withSession((req, account, team) => {
        const f = fightOf(req, team);
        if (!f || !f.result) return error('Diesen Wettkampf gibt es nicht.');
        return { fightData: { singleplayer: false, draw: f.result.draw, attacker: teamFighter(f, f.sides[0]), defender: teamFighter(f, f.sides[1]), log: f.result.log } };
    }),
};
