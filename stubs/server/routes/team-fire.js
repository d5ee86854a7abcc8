// Game server stand-in (stubs/server): the team fire event (TeamFireScreen, while its global event,
// type 17, runs), in the shapes TeamFireEventScreenData, TeamFireHistoryDialog, TeamFireEventRankTab
// (TeamFireRankingDialog) and LandscapeEventRewardsDialog read. Every team fights its own fire in five
// phases (team.fire): a big (left) and a small (right) fire, each put out by the water of its members'
// hits; a put-out phase pays each member who is an account and, after a rest (or at once, paid with
// the team's premium by its leaders), the next phase begins. Each player's tank (account.teamFire)
// holds MAX_WATER; a shot takes STRENGTH, an empty tank is full again after WATER_COOLDOWN seconds or
// at once for premium. The members' games hear of each hit and of each new phase over the socket
// (SocketHandler's "refresh": team-boss-remaining, -big-fire-reload, -small-fire-reload, -reload).
'use strict';

const { gain } = require('../accounts');
const confirm = require('../confirm');
const { error, inTeam, teams, teamOf, memberOf, maxMembers, person, memberView, accountById } = require('../teams');

const now = () => Math.floor(Date.now() / 1000);

const PHASES = 5;
// The water each fire of a phase takes.
const BIG = (phase) => 200 * (phase + 1);
const SMALL = (phase) => 100 * (phase + 1);
const MAX_WATER = 2000;
const STRENGTH = 50;
const WATER_COOLDOWN = 1200;
const STAGE_COOLDOWN = 1800;
// Premium to shorten a wait: FACTOR per MINUTES left.
const MINUTES = 10;
const FACTOR = 1;
const PAGE = 10;
const REWARDS = (phase) => ({ credits: 1000 * (phase + 1), xp: 100 * (phase + 1), medals: 5 * (phase + 1), premium: 0, gifts: 0, items: 0 });

const cost = (left) => Math.max(1, Math.ceil(Math.ceil(left / (MINUTES * 60)) * FACTOR));

// The team's fire; the stand-in's own teams (no account in them) have come some way already.
function fire(team) {
    if (!team.fire) {
        const own = !team.members.some((m) => m.id < 90000);
        const phase = own ? team.id % PHASES : 0;
        team.fire = { phase, big: own ? Math.floor(BIG(phase) / 2) : 0, small: 0, cooldownEnd: 0, members: {}, total: own ? 700 * (phase + 1) + 37 * team.id : 0 };
    }
    const f = team.fire;
    if (f.cooldownEnd && f.cooldownEnd <= now()) nextPhase(f);
    return f;
}

function nextPhase(f) {
    Object.assign(f, { phase: f.phase + 1, big: 0, small: 0, cooldownEnd: 0 });
}

const out = (f) => f.big >= BIG(f.phase) && f.small >= SMALL(f.phase);
// A fire's stage: 0 burning fully to 3 nearly out, 4 out.
const stageOf = (water, need) => (water >= need ? 4 : Math.floor((water * 4) / need));

function tank(account) {
    if (!account.teamFire) account.teamFire = { water: MAX_WATER, emptyEnd: 0, tutorial: true, rewarded: false, prev: null };
    const t = account.teamFire;
    if (t.emptyEnd && t.emptyEnd <= now()) Object.assign(t, { water: MAX_WATER, emptyEnd: 0 });
    return t;
}

// The water a hit of this player puts out.
const power = (account) => 100 + 20 * account.rankEmblem;

function view(account, team) {
    const f = fire(team);
    const t = tank(account);
    const stageLeft = Math.max(0, f.cooldownEnd - now());
    const waterLeft = t.emptyEnd ? Math.max(0, t.emptyEnd - now()) : 0;
    return {
        locationName: 'Teamgroßbrand', boss_extinguished: Math.min(f.big, BIG(f.phase)) + Math.min(f.small, SMALL(f.phase)),
        boss_capacity: BIG(f.phase) + SMALL(f.phase), stage: f.phase + 1, stage_normalized: f.phase,
        big_stage: stageOf(f.big, BIG(f.phase)), small_stage: stageOf(f.small, SMALL(f.phase)),
        attack_strength: STRENGTH, user_remaining: t.water, max_water: MAX_WATER, extinguish_power: String(power(account)),
        stage_text: `Phase ${f.phase + 1} ist gelöscht! Phase ${f.phase + 2} beginnt, sobald die Wartezeit vorbei ist.`,
        max_cooldown_stage: STAGE_COOLDOWN, endtime_cooldown_stage: f.cooldownEnd, current_cooldown_stage: stageLeft,
        premium_skip_cooldown_stage: cost(stageLeft), PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES: MINUTES, PREMIUM_EVENT_TEAMBOSS_FACTOR: FACTOR,
        teamMemberCount: team.members.length, current_cooldown_water: waterLeft, cooldown_water: WATER_COOLDOWN,
        premium_fill_up_water: cost(waterLeft), premium_full_fill_up_water: cost(WATER_COOLDOWN),
        tutorial: t.tutorial, tutorialText: 'Löscht gemeinsam den Großbrand! Tippe auf ein Feuer, um es mit Wasser zu treffen. Jeder Treffer bringt euer Team dem Ziel näher.',
        rewarded: t.rewarded, right_to_spend_teampremium: memberOf(team, account.id).rank <= 2,
        ad_watched: 0, can_watch_teamboss: false, rewards: REWARDS(Math.min(f.phase, PHASES - 1)), prev_rewards: t.prev || REWARDS(0),
    };
}

// Tells the team's members' games (all, or all but one) over the socket.
function push(req, team, data, except) {
    if (!req.state.io) return;
    for (const m of team.members) {
        if (m.id !== except && accountById(m.id)) req.state.io.to(`account:${m.id}`).emit('refresh', JSON.stringify(data));
    }
}

// A put-out phase pays each member who is an account; the team gets its medals.
function phaseDone(team, f) {
    const r = REWARDS(f.phase);
    team.medals += r.medals;
    for (const m of team.members) {
        const a = accountById(m.id);
        if (!a) continue;
        gain(a, r.xp, r.credits);
        Object.assign(tank(a), { rewarded: true, prev: r });
    }
    if (f.phase < PHASES - 1) f.cooldownEnd = now() + STAGE_COOLDOWN;
}

module.exports = {
    '/mobile/teamboss/game/view': inTeam((req, account, team) => ({ data: view(account, team) })),

    // The hit's "time" carries the fire aimed at: "1" and the fire (1 big, 2 small), or "0" for a
    // miss, among letters and digits from 2 up.
    '/mobile/teamboss/game/hit': inTeam((req, account, team) => {
        const f = fire(team);
        const t = tank(account);
        if (f.cooldownEnd || out(f)) return error('Der Brand dieser Phase ist bereits gelöscht.');
        if (t.water < STRENGTH) return error('Dein Wassertank ist leer.');
        t.water -= STRENGTH;
        if (t.water < STRENGTH) t.emptyEnd = now() + WATER_COOLDOWN;
        const marker = /[01]\d/.exec(req.params.time || '') || ['00'];
        const which = marker[0][0] === '1' ? Number(marker[0][1]) : 0;
        const key = which === 1 ? 'big' : 'small';
        const need = which === 1 ? BIG(f.phase) : SMALL(f.phase);
        const attack = which && f[key] < need ? Math.min(power(account), need - f[key]) : 0;
        if (attack) f[key] += attack;
        f.total += attack;
        const stats = f.members[account.id] || (f.members[account.id] = { extinguished: 0, used: 0 });
        stats.extinguished += attack;
        stats.used += STRENGTH;
        if (attack && out(f)) {
            phaseDone(team, f);
            push(req, team, { 'team-boss-reload': 1 });
        } else if (attack) {
            push(req, team, { 'team-boss-remaining': f.big + f.small, 'team-boss-big-fire-reload': stageOf(f.big, BIG(f.phase)), 'team-boss-small-fire-reload': stageOf(f.small, SMALL(f.phase)) }, account.id);
        }
        return { ...view(account, team), hitFire: attack ? which : 0, attack };
    }),

    '/mobile/teamboss/game/tutorial': inTeam((req, account, team) => {
        tank(account).tutorial = false;
        return { data: view(account, team) };
    }),

    '/mobile/teamboss/game/rewardseen': inTeam((req, account, team) => {
        tank(account).rewarded = false;
        return { data: view(account, team) };
    }),

    '/mobile/teamboss/game/fillup': inTeam((req, account) => {
        const t = tank(account);
        if (!t.emptyEnd) return error('Dein Wassertank ist nicht leer.');
        const price = cost(t.emptyEnd - now());
        const refused = confirm.spend(req, account, price);
        if (refused) return refused;
        Object.assign(t, { water: MAX_WATER, emptyEnd: 0 });
        return { trigger: 'teamBoss.refill' };
    }),

    // The team's leaders start the next phase at once with the team's premium.
    '/mobile/teamboss/game/skipCooldown': inTeam((req, account, team) => {
        const f = fire(team);
        if (memberOf(team, account.id).rank > 2) return error('Nur die Teamleitung darf Teampremium ausgeben.');
        if (!f.cooldownEnd) return error('Es läuft keine Wartezeit.');
        const price = cost(f.cooldownEnd - now());
        if (team.premium < price) return error('Euer Team hat nicht genug Florianstaler.');
        const asked = confirm.premium(req, account, price, true);
        if (asked) return asked;
        team.premium -= price;
        nextPhase(f);
        push(req, team, { 'team-boss-reload': 1 });
        return { data: view(account, team) };
    }),

    '/mobile/teamboss/game/members': inTeam((req, account, team) => {
        const f = fire(team);
        return {
            entries: team.members.map((m) => ({ ...memberView(person(m.id)), ...(f.members[m.id] || { extinguished: 0, used: 0 }) }))
                .sort((a, b) => b.extinguished - a.extinguished),
        };
    }),

    // The teams by their phase, then by the water put out per member.
    '/mobile/teamboss/game/highscore': inTeam((req, account, team) => {
        const average = (t) => Math.floor(fire(t).total / Math.max(1, t.members.length));
        const list = [...teams.values()].sort((a, b) => fire(b).phase - fire(a).phase || average(b) - average(a) || a.id - b.id);
        const count = Math.max(1, Math.ceil(list.length / PAGE));
        let index = req.params.self !== undefined ? Math.floor(list.indexOf(team) / PAGE) + 1 : Number(req.params.page);
        index = Math.min(Math.max(1, index || 1), count);
        return {
            help: 'Die Teams nach ihrer Phase und dem Wasser, das jedes Mitglied im Schnitt gelöscht hat.',
            page: { index, start: 1, end: count, count, entryLimit: PAGE },
            fireEventTeams: list.slice((index - 1) * PAGE, index * PAGE).map((t, i) => {
                const f = fire(t);
                return {
                    id: t.id, name: t.name, emblem: t.logo, member: t.members.length, maxMember: maxMembers(t), rank: (index - 1) * PAGE + i + 1,
                    stage: f.phase + 1, stageText: `Phase ${f.phase + 1}`, extinguishedOverallAverage: average(t),
                    progress: Math.floor(((Math.min(f.big, BIG(f.phase)) + Math.min(f.small, SMALL(f.phase))) * 100) / (BIG(f.phase) + SMALL(f.phase))),
                };
            }),
        };
    }),

    '/mobile/teamboss/game/rewards': inTeam(() => ({
        overview: {
            info: 'Belohnungen je Phase', infoBottom: false,
            stages: [0, 1, 2, 3, 4].map((phase) => ({
                stageLabel: `Phase ${phase + 1}`, labelWidth: 0.3, rewardWidth: 0.2, maxRewards: 3, highlight: false,
                rewards: [['icon-currency-credits', 'credits'], ['icon-xp', 'xp'], ['icon-ressource-medaille', 'medals']]
                    .map(([image, k]) => ({ image, amount: String(REWARDS(phase)[k]), tooltip: '' })),
            })),
        },
    })),
};
