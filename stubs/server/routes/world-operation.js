// Game server stand-in (stubs/server): the world operation (WorldOperationOverviewScreen, while its
// global event, type 27, runs), in the shapes its tabs read: the reward tab (WorldOperationInitialTabData),
// the operation with the player's vehicles (WorldOperationViewData, WorldOperationVehicleView: send
// out, cancel, shorten the rest phase with premium) and the teams' ranking (RankingTabData of
// WorldOperationEntryData). Every team fights its own fire: the water its members' vehicles bring
// (team.worldExtinguished) puts it out once it reaches CAPACITY. The vehicles are the player's tech lab
// vehicles (account.economy.vehicles); a vehicle out is back after DURATION seconds with its water,
// then rests COOLDOWN seconds (account.worldOperation, settled when the account is next seen). A
// put-out fire pays each member once (WorldOperationPopup, popupID 31); the first refresh that
// sees the operation opens its overview (worldOperationInitial).
'use strict';

const { gain } = require('../accounts');
const confirm = require('../confirm');
const state = require('../state');
const world = require('../teams');

const { error, teams, teamOf, maxMembers, accountById } = world;

const now = () => Math.floor(Date.now() / 1000);

// The world operation's global event type (Tasks.GLOBAL_EVENT_WORLD_OPERATION).
const EVENT = 27;
const OPERATION = {
    id: '1', key: 'GB1', img: 'header-worldoperation', name: 'Großbrand im Chemiepark',
    description: 'Im Chemiepark brennt eine Lagerhalle. Schickt eure Fahrzeuge und löscht den Brand gemeinsam!',
};
const CAPACITY = 5000;
// The water the fire gains each hour (the view's "+fire").
const FIRE = 250;
const NEEDED = { 1: 1, 2: 2, 4: 1, 5: 1 };
const DURATION = 600;
const COOLDOWN = 900;
// Premium to end a rest phase: FACTOR per MINUTES left (FormulaController).
const MINUTES = 5;
const FACTOR = 1;
// The vehicles the operation takes (tech lab ids): type, water per run and the service rank needed.
const VEHICLES = {
    101020: { name: 'Einsatzleitwagen 1', type: 1, extinguish: 200, stage: 3 },
    102020: { name: 'Löschgruppenfahrzeug 10', type: 2, extinguish: 400, stage: 2 },
    102030: { name: 'Tanklöschfahrzeug 3000', type: 2, extinguish: 900, stage: 4 },
    104010: { name: 'Gerätewagen Atemschutz', type: 4, extinguish: 250, stage: 2 },
    105010: { name: 'Drehleiter', type: 5, extinguish: 600, stage: 3 },
};
const REWARD = { credits: 5000, xp: 800, training: 2, permaBooster: 1, booster: 3 };
const BONUS = { credits: 2500, xp: 400 };
const BEST = 3;
const PAGE = 10;

function extinguished(team) {
    // The stand-in's own teams (no account in them) have put out a part of their fire.
    if (team.worldExtinguished === undefined) team.worldExtinguished = team.members.some((m) => m.id < 90000) ? 0 : (team.id * 1373) % CAPACITY;
    return team.worldExtinguished;
}

function own(account) {
    if (!account.worldOperation) account.worldOperation = { vehicles: {}, rewarded: false };
    return account.worldOperation;
}

function vehicles(account) {
    return (account.economy && account.economy.vehicles) || [];
}

// Vehicles whose run ended bring their water and rest; rested ones are free again. A put-out fire
// pays each member once.
function settle(account, team) {
    const w = own(account);
    for (const v of vehicles(account)) {
        const s = w.vehicles[v.oid];
        if (s && s.end && s.end <= now()) {
            team.worldExtinguished = extinguished(team) + VEHICLES[v.id].extinguish;
            w.vehicles[v.oid] = { cooldownEnd: s.end + COOLDOWN };
        }
        if (w.vehicles[v.oid] && w.vehicles[v.oid].cooldownEnd <= now()) delete w.vehicles[v.oid];
    }
    if (extinguished(team) >= CAPACITY && !w.rewarded) {
        w.rewarded = true;
        const r = current(team);
        account.popups.push({
            popupID: 31, popupTitle: 'Großbrand gelöscht', info: 'Dein Team hat den Großbrand gelöscht. Du erhältst:',
            rewards: [{ image: 'icon-xp', amount: String(r.xp), tooltip: '', style: 1 }, { image: 'icon-currency-credits', amount: String(r.credits), tooltip: '', style: 1 }],
            additional: { img: OPERATION.img, name: OPERATION.name, text: `${team.name} hat den Großbrand (${CAPACITY} L) gelöscht.` },
        });
        gain(account, r.xp, r.credits);
    }
}

function ranked() {
    return [...teams.values()].sort((a, b) => extinguished(b) - extinguished(a) || a.id - b.id);
}

// The reward as it stands: a share of the full reward by the progress, the bonus for the best teams.
function current(team) {
    const share = Math.min(1, extinguished(team) / CAPACITY);
    const best = ranked().indexOf(team) < BEST;
    const r = {};
    for (const k of Object.keys(REWARD)) r[k] = share >= 1 ? REWARD[k] : Math.floor(REWARD[k] * share);
    if (best) Object.assign(r, { credits: r.credits + BONUS.credits, xp: r.xp + BONUS.xp });
    return r;
}

// The team's members who are accounts, with their vehicle states.
function memberStates(team) {
    const list = [];
    for (const m of team.members) {
        const account = accountById(m.id);
        if (account && account.worldOperation) list.push(account);
    }
    return list;
}

function view(account, team) {
    const currentTypes = {};
    let currentExtinguish = 0;
    for (const type of Object.keys(NEEDED)) currentTypes[type] = 0;
    for (const a of memberStates(team)) {
        for (const v of vehicles(a)) {
            const s = a.worldOperation.vehicles[v.oid];
            if (s && s.end) {
                currentTypes[VEHICLES[v.id].type] = (currentTypes[VEHICLES[v.id].type] || 0) + 1;
                currentExtinguish += VEHICLES[v.id].extinguish;
            }
        }
    }
    const w = own(account);
    const r = current(team);
    return {
        operation: {
            ...OPERATION, rewarded: extinguished(team) >= CAPACITY, currentExtinguish, extinguished: Math.min(extinguished(team), CAPACITY),
            capacity: CAPACITY, currentFire: FIRE, currentTypes, neededTypes: NEEDED, rewards: { credits: r.credits, xp: r.xp },
        },
        vehicles: vehicles(account).map((v) => {
            const info = VEHICLES[v.id];
            const s = w.vehicles[v.oid] || {};
            return {
                id: v.id, type: Math.floor(v.id / 1000) % 10, extinguish: info ? info.extinguish : 0, name: info ? info.name : `Fahrzeug ${v.id}`,
                stateKey: s.end ? 'Im Einsatz' : s.cooldownEnd ? 'Ruhephase' : 'Bereit', solo: v.solo, isPremium: false,
                isAllowed: !!info && info.stage <= account.rankEmblem, atOperation: !!s.end, isCurrentOperation: !!s.end, operationTimer: s.end || 0,
                atCooldown: !!s.cooldownEnd, cooldownEndtime: s.cooldownEnd || 0, atTeamOperation: false, objectId: String(v.oid),
                premiumCooldownMinutes: MINUTES, premiumCooldownFactor: FACTOR,
            };
        }),
    };
}

// The refresh part while the world operation runs, for a team member: his vehicles are brought up
// to date (a put-out fire's popup), and the first refresh that sees the operation opens its
// overview (worldOperationInitial), once per account.
state.refreshParts.push((s, account) => {
    const team = s.globalEvents.some((e) => e.type === EVENT && e.endtime > 0) && teamOf(account);
    if (!team) return {};
    settle(account, team);
    if (account.worldOperationSeen) return {};
    account.worldOperationSeen = true;
    return { worldOperationInitial: true };
});

// As teams.js' inTeam, with the team member's account brought up to date first.
function inTeam(handler) {
    return world.inTeam((req, account, team) => {
        settle(account, team);
        return handler(req, account, team);
    });
}

// The vehicle the request names, with its state.
function vehicleOf(req, account) {
    const v = vehicles(account).find((x) => String(x.oid) === req.params.vehicle);
    return v && { v, s: own(account).vehicles[v.oid] };
}

module.exports = {
    '/mobile/worldoperation/operation/initial': inTeam((req, account, team) => {
        const r = current(team);
        const failed = Math.min(1, extinguished(team) / CAPACITY) < 1;
        return {
            help: 'Löscht den Großbrand gemeinsam mit eurem Team und sichert euch die Belohnung.',
            data: {
                name: OPERATION.name, img: OPERATION.img, desc: OPERATION.description, vehicleTitle: 'Diese Fahrzeuge können helfen',
                tooltipPermaBooster: 'Dauerhafter Booster', tooltipBooster: 'Booster',
                rewardBase: { ...REWARD, text: 'Belohnung für das Löschen' },
                rewardBonus: { ...BONUS, text: `Bonus für die besten ${BEST} Teams` },
                rewardCurrent: { ...r, text: 'Deine aktuelle Belohnung' },
                rewardCurrentFailed: { show: failed, credits: Math.floor(r.credits / 2), xp: Math.floor(r.xp / 2), text: 'Belohnung, falls der Brand nicht gelöscht wird' },
                vehicles: Object.entries(VEHICLES).map(([id, v]) => ({ id: Number(id), type: v.type, extinguish: v.extinguish, stage: v.stage, name: v.name })),
            },
        };
    }),

    '/mobile/worldoperation/operation/view': inTeam((req, account, team) => ({
        help: 'Schicke deine Fahrzeuge zum Großbrand. Jedes bringt nach seinem Einsatz Wasser mit.',
        data: view(account, team),
    })),

    '/mobile/worldoperation/operation/start': inTeam((req, account, team) => {
        const found = vehicleOf(req, account);
        if (!found) return error('Das Fahrzeug wurde nicht gefunden.');
        const info = VEHICLES[found.v.id];
        if (!info || info.stage > account.rankEmblem) return error('Dieses Fahrzeug kann hier nicht eingesetzt werden.');
        if (extinguished(team) >= CAPACITY) return error('Der Großbrand ist bereits gelöscht.');
        if (found.s) return error('Das Fahrzeug ist nicht bereit.');
        own(account).vehicles[found.v.oid] = { end: now() + DURATION };
        return { data: view(account, team) };
    }),

    '/mobile/worldoperation/operation/cancel': inTeam((req, account, team) => {
        const found = vehicleOf(req, account);
        if (!found || !found.s || !found.s.end) return error('Das Fahrzeug ist nicht im Einsatz.');
        delete own(account).vehicles[found.v.oid];
        return { data: view(account, team) };
    }),

    '/mobile/worldoperation/operation/finish': inTeam((req, account, team) => {
        const found = vehicleOf(req, account);
        if (!found || !found.s || !found.s.cooldownEnd) return error('Das Fahrzeug ist nicht in der Ruhephase.');
        const cost = Math.max(1, Math.ceil(Math.ceil((found.s.cooldownEnd - now()) / (MINUTES * 60)) * FACTOR));
        const refused = confirm.spend(req, account, cost);
        if (refused) return refused;
        delete own(account).vehicles[found.v.oid];
        return { data: view(account, team) };
    }),

    '/mobile/worldoperation/operation/highscore': inTeam((req, account, team) => {
        const list = ranked();
        const count = Math.max(1, Math.ceil(list.length / PAGE));
        let index = req.params.self !== undefined ? Math.floor(list.indexOf(team) / PAGE) + 1 : Number(req.params.page);
        index = Math.min(Math.max(1, index || 1), count);
        return {
            help: 'Die Teams nach dem Wasser, das sie in den Großbrand gebracht haben.',
            page: { index, start: 1, end: count, count, entryLimit: PAGE },
            worldOperationTeams: list.slice((index - 1) * PAGE, index * PAGE).map((t, i) => ({
                id: t.id, name: t.name, emblem: t.logo, member: t.members.length, max_member: maxMembers(t), rank: (index - 1) * PAGE + i + 1,
                extinguished: extinguished(t), extinguished_text: `${extinguished(t)} L`, progress: Math.min(100, Math.floor(extinguished(t) * 100 / CAPACITY)),
            })),
        };
    }),
};
