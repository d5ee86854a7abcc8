// Game server stand-in (stubs/server): the team operation (Großlage), in the shapes that
// TeamOperationStartPopUp, the TeamOperationOverviewScreen tabs (registration, rewards, team list,
// overview, ranking, history), TeamOperationScreen with its TeamOperationVehicleView cards,
// OperationRunningScreen (a team operation's vehicles on their way) and TeamOperationEndPopUp
// (popupID 30) read. Its schedule is global: state.teamOperation = {registrationEnd, end} (epoch
// seconds; a test sets it with POST /stand-in/state): the registration runs until registrationEnd,
// the operation until end, then its result shows. Each team keeps its own progress
// (team.teamOperation): who registered, the sub-operations' extinguished water, the vehicles sent.
// A member sends his team vehicles (account.economy.vehicles that are not solo, as the tech lab
// keeps them); a vehicle arrives after DRIVE seconds, adds its power and rests COOLDOWN seconds.
// The other members' games hear over the socket (SocketHandler's "refresh") of a vehicle sent or
// called back (team-operation-data) and of vehicles arrived (team-operation-progress-refresh; an
// operation done: team-operation-vehicle-list-refresh, its screens reload).
'use strict';

const { sessionAccount, refresh, gain } = require('../accounts');
const confirm = require('../confirm');
const state = require('../state');
const world = require('../teams');

const now = () => Math.floor(Date.now() / 1000);

// Key, name, description, water to extinguish, vehicles needed by type, credits and XP.
const OPERATIONS = [
    ['GL-1', 'Lagerhallenbrand', 'Eine Lagerhalle im Industriegebiet steht in Vollbrand.', 300, { 1: 1, 2: 2 }, 2000, 60],
    ['GL-2', 'Gefahrgutunfall', 'Auf der Autobahn ist ein Tanklaster mit Gefahrgut verunglückt.', 200, { 3: 1, 4: 1 }, 1500, 50],
    ['GL-3', 'Hochhausbrand', 'Im zehnten Stock eines Hochhauses brennt es.', 400, { 2: 1, 5: 1 }, 2500, 80],
];
// Water a vehicle brings by type (1 lead, 2 fire, 3 technical, 4 breathing, 5 special).
const POWER = { 1: 20, 2: 60, 3: 30, 4: 25, 5: 50 };
// The rank stage each team vehicle needs (the registration's vehicle list).
const STAGES = { 101010: 1, 102020: 2, 103020: 3, 104010: 2, 105010: 3, 102030: 5 };
const DRIVE = 120;
const COOLDOWN = 300;
// Premium to end a rest: FACTOR per MINUTES left (FormulaController).
const MINUTES = 5;
const FACTOR = 1;
// The team bonuses: all operations done within 4, 5 or 6 hours.
const DURATIONS = [4 * 3600, 5 * 3600, 6 * 3600];
const BONUS = [{ medals: 30, training: 3, vehicle: 'Großlage-Tanklöschfahrzeug' }, { medals: 20, training: 2, vehicle: '' }, { medals: 10, training: 1, vehicle: '' }];
const IMAGE = 'icon-grosslage-autobahn';
const HELP = 'In der Großlage arbeitet dein Team an mehreren Einsätzen zugleich. Melde dich an und schicke deine Team-Einsatzgeräte los.';

const exception = (text) => ({ exception: { text } });

function phase() {
    const t = state.teamOperation;
    if (!t) return null;
    if (now() < t.registrationEnd) return 'registration';
    return now() < t.end ? 'running' : 'over';
}

// The team's part of the current team operation (made on first use), its arrived vehicles counted.
function progress(team) {
    const key = state.teamOperation.registrationEnd;
    if (!team.teamOperation || team.teamOperation.key !== key) {
        team.teamOperation = {
            key, registered: [], sent: [], rest: {}, water: {}, timeDone: 0,
            operations: OPERATIONS.map((o, i) => ({ id: `${team.id}-${key}-${i + 1}`, extinguished: 0 })),
        };
    }
    const p = team.teamOperation;
    for (const s of p.sent.filter((x) => x.end <= Math.min(now(), state.teamOperation.end))) arrive(p, s);
    return p;
}

function info(p, o) {
    return OPERATIONS[p.operations.indexOf(o)];
}

function done(p, o) {
    return o.extinguished >= info(p, o)[3];
}

function arrive(p, s) {
    const o = p.operations.find((x) => x.id === s.operation);
    o.extinguished = Math.min(info(p, o)[3], o.extinguished + POWER[s.type]);
    p.water[s.member] = (p.water[s.member] || 0) + POWER[s.type];
    p.rest[s.oid] = s.end + COOLDOWN;
    p.sent.splice(p.sent.indexOf(s), 1);
    if (!p.timeDone && p.operations.every((x) => done(p, x))) p.timeDone = s.end - state.teamOperation.registrationEnd;
}

// The team vehicles of a member (account or stand-in player), as teams.js' person() shows them.
function teamVehicles(id) {
    return world.person(id).vehicles.filter((v) => !v.solo);
}

function typeCounts(list) {
    return Object.fromEntries([1, 2, 3, 4, 5].map((type) => [type, list.filter((v) => v.type === type).length]));
}

function operationJson(p, o, extra) {
    const [key, name, description, capacity, need, credits, xp] = info(p, o);
    const sent = p.sent.filter((s) => s.operation === o.id);
    return {
        id: o.id, key, name, description, rewarded: done(p, o), extinguished: o.extinguished, capacity,
        currentExtinguish: sent.reduce((n, s) => n + POWER[s.type], 0), currentFire: capacity - o.extinguished,
        rewards: { credits, xp, item: '' }, need, sentTypes: typeCounts(sent), ...extra,
    };
}

// TeamOperationScreen: the operation and the player's team vehicles.
function operationData(team, account, p, o) {
    const op = operationJson(p, o);
    return {
        operation: { ...op, currentTypes: op.sentTypes, neededTypes: op.need },
        vehicles: teamVehicles(account.id).map((v) => {
            const sent = p.sent.find((s) => s.oid === v.id);
            const rest = !sent && p.rest[v.id] > now() ? p.rest[v.id] : 0;
            return {
                id: v.vehicleid, objectId: v.id, type: v.type, name: v.name, extinguish: POWER[v.type], solo: false, isPremium: false,
                isAllowed: phase() === 'running' && p.registered.includes(account.id), atOperation: !!sent, atCooldown: !!rest,
                atWorldOperation: false, isCurrentOperation: !!sent && sent.operation === o.id, operationTimer: sent ? sent.end : 0,
                cooldownEndtime: rest, premiumCooldownMinutes: MINUTES, premiumCooldownFactor: FACTOR,
                stateKey: sent ? `Unterwegs zu ${info(p, p.operations.find((x) => x.id === sent.operation))[0]}` : rest ? 'Ruhephase' : 'Bereit',
            };
        }),
    };
}

// An operation's figures in the short keys that the screens' updateFromServer reads.
function figures(p, o) {
    const op = operationJson(p, o);
    return { id: o.id, extinguish: op.currentExtinguish, fire: op.currentFire, types: op.sentTypes, e: op.extinguished, c: op.capacity };
}

// Tells the team's members' games (all, or all but one) over the socket.
function push(team, data, except) {
    for (const m of team.members) if (m.id !== except) state.io.to(`account:${m.id}`).emit('refresh', JSON.stringify(data));
}

// Vehicles arrived at the operation o: every operation's progress.
function arrived(team, p, o, except) {
    push(team, {
        'team-operation-progress-refresh': JSON.stringify(p.operations.map((x) => figures(p, x))), 'team-operation-vehicle-list-refresh': done(p, o),
    }, except);
}

function withOperation(handler) {
    return (req) => {
        const account = sessionAccount(req);
        if (!account) return { session: false };
        const team = world.teamOf(account);
        if (!team) return exception('Du bist in keinem Team.');
        if (!phase()) return exception('Zurzeit läuft keine Großlage.');
        const answer = handler(req, account, team, progress(team));
        if (answer.exception) return answer;
        return { ...answer, help: HELP, refresh: refresh(req.state, account) };
    };
}

// The operation the request names, and the player's vehicle it names.
function named(req, account, p) {
    const o = p.operations.find((x) => x.id === req.params.operation);
    const v = teamVehicles(account.id).find((x) => x.id === req.params.vehicle);
    return { o, v };
}

function hms(secs) {
    return [Math.floor(secs / 3600), Math.floor(secs / 60) % 60, secs % 60].map((n) => String(n).padStart(2, '0')).join(':');
}

function percent(p) {
    const water = p.operations.reduce((n, o) => n + o.extinguished, 0);
    return Math.round(water * 100 / OPERATIONS.reduce((n, o) => n + o[3], 0));
}

// The bonus that the team's time earns: the first duration it stayed under.
function bonusIndex(p) {
    return p.timeDone ? DURATIONS.findIndex((d) => p.timeDone <= d) : -1;
}

// The refresh part: the phase timers, the result text, the first sight of a new team operation,
// the vehicles on their way (main menu), and once over the end popup with the team's rewards.
state.refreshParts.push((s, account) => {
    const team = world.teamOf(account);
    const current = team && phase();
    const parts = { teamOperationRegisterTime: 0, teamOperationEndTime: 0, teamOperationText: '' };
    if (!current) return parts;
    const p = progress(team);
    const t = state.teamOperation;
    if (current === 'registration') parts.teamOperationRegisterTime = t.registrationEnd - now();
    if (current === 'running') parts.teamOperationEndTime = t.end - now();
    if (current === 'over') parts.teamOperationText = `Großlage beendet: ${percent(p)}%`;
    if (current !== 'over' && account.teamOperationSeen !== t.registrationEnd) {
        account.teamOperationSeen = t.registrationEnd;
        parts.teamOperationInitial = true;
    }
    if (current === 'over' && p.registered.includes(account.id) && account.teamOperationEnded !== t.registrationEnd) {
        account.teamOperationEnded = t.registrationEnd;
        const won = p.operations.filter((o) => done(p, o)).map((o) => info(p, o));
        const credits = won.reduce((n, o) => n + o[5], 0);
        const xp = won.reduce((n, o) => n + o[6], 0);
        gain(account, xp, credits);
        account.popups.push({
            popupID: 30, popupTitle: 'Großlage beendet', info: `Dein Team hat ${won.length} von ${OPERATIONS.length} Einsätzen abgeschlossen. Du erhältst:`,
            rewards: [{ image: 'icon-xp', amount: String(xp), tooltip: '', style: 1 }, { image: 'icon-currency-credits', amount: String(credits), tooltip: '', style: 1 }],
            additional: { img: IMAGE, name: team.name, text: `Gesamtfortschritt ${percent(p)}%, ${p.water[account.id] || 0} Liter von dir gelöscht.` },
        });
    }
    parts.activeTeamOperations = p.sent.filter((x) => x.member === account.id).map((x) => ({
        id: x.oid, team_operation_id: x.operation, operation_start: x.start, duration: DRIVE, worldmap_id: 6,
    }));
    return parts;
});

// OperationRunningScreen: the player's vehicles on their way to one operation.
function running(account, p, o) {
    const [key, name, description, , , credits, xp] = info(p, o);
    const mine = p.sent.filter((s) => s.operation === o.id && s.member === account.id);
    const end = Math.max(0, ...mine.map((s) => s.end));
    const water = mine.reduce((n, s) => n + POWER[s.type], 0);
    const detail = (title, amount) => ({ title, sum: amount, parts: [{ title: 'Großlage', amount, base: true, id: 7 }] });
    return {
        operation: {
            solo: false, id: o.id, key, name, text: description, event: 0, duration: DRIVE, end, credits, xp, stamina: 0, water,
            creditsDetails: detail('Credits', credits), xpDetails: detail('Erfahrung', xp), waterDetails: detail('Wasser', water),
            PREMIUM_OPERATION_FACTOR: FACTOR, PREMIUM_OPERATION_CHANGE_MINUTES: MINUTES, giftChance: 0, creatorID: account.id,
        },
        vehicles: [1, 2, 3, 4, 5].map((type) => ({
            type, slots: mine.filter((s) => s.type === type).map((s) => ({ vehicleID: s.vehicleid, name: s.name, assistance: false, user: account.id })),
        })),
        can_watch_operation: false,
    };
}

module.exports = {
    // TeamOperationStartPopUp: what the new team operation is.
    '/mobile/teamoperation/operation/initial': withOperation((req, account, team) => ({
        initial: {
            popupTitle: 'Großlage', info: `Eine Großlage beginnt! Meldet euch an, bis die Anmeldung endet. ${team.name} kann erhalten:`,
            rewards: [{ image: 'icon-currency-credits', amount: String(OPERATIONS.reduce((n, o) => n + o[5], 0)), tooltip: '', style: 1 }],
            additional: { img: IMAGE, name: 'Großlage', text: OPERATIONS.map((o) => o[1]).join(', ') },
        },
    })),

    // TeamOperationRegisterTab: the registration; "switch" registers or deregisters the player.
    '/mobile/teamoperation/operation/registration': withOperation((req, account, team, p) => {
        if (req.params.switch !== undefined) {
            if (phase() !== 'registration') return exception('Die Anmeldung ist bereits beendet.');
            if (p.registered.includes(account.id)) world.drop(p.registered, account.id);
            else p.registered.push(account.id);
        }
        return {
            data: {
                imageID: IMAGE, name: 'Großlage', description: OPERATIONS.map((o) => `${o[1]}: ${o[2]}`).join('\n'),
                vehicleTitle: 'Benötigte Team-Einsatzgeräte', registrationTimer: Math.max(0, state.teamOperation.registrationEnd - now()),
                registration: p.registered.includes(account.id) ? 1 : 0,
                vehicles: world.VEHICLES.map((v) => ({ ...v, stage: STAGES[v.vehicleid] })),
            },
        };
    }),

    // TeamOperationMemberTab: the members, who takes part and the vehicles they bring.
    '/mobile/teamoperation/operation/registrationlist': withOperation((req, account, team, p) => {
        const brought = p.registered.flatMap((id) => teamVehicles(id));
        const need = OPERATIONS.reduce((all, o) => all.map((n, i) => Math.max(n, o[4][i + 1] || 0)), [0, 0, 0, 0, 0]);
        return {
            data: {
                types: need.map((min, i) => ({ type: i + 1, min, useable: brought.filter((v) => v.type === i + 1).length })),
                participant: p.registered.length, max: team.members.length,
                memberlist: team.members.map((m) => ({
                    member: { ...world.memberView(world.person(m.id)), joined: world.date(m.joined).split(' ')[0] },
                    vehicles: teamVehicles(m.id), takesPart: p.registered.includes(m.id),
                })),
            },
        };
    }),

    // TeamOperationRewardTab: the operations' rewards, the run time and the team bonuses (once over
    // no count-up: its end would leave for the main menu).
    '/mobile/teamoperation/operation/rewards': withOperation((req, account, team, p) => {
        const t = state.teamOperation;
        const elapsed = now() - t.registrationEnd;
        const earned = bonusIndex(p);
        const current = DURATIONS.findIndex((d) => elapsed < d);
        const over = phase() === 'over';
        return {
            data: {
                starttimeSpot: t.registrationEnd, endtimeSpot: t.end, timeDone: p.timeDone, hourDone: Math.floor(p.timeDone / 3600),
                countUpDuration: p.timeDone || over ? 0 : t.end - t.registrationEnd, durations: DURATIONS,
                'team-operations': p.operations.map((o) => ({ operation: operationJson(p, o) })),
                'team-operation-bonus': BONUS.map((rewards, index) => ({
                    index, rewards, done: earned === index, past: earned !== index && (earned >= 0 || over || elapsed >= DURATIONS[index]),
                    future: earned < 0 && index > current,
                })),
            },
        };
    }),

    // TeamOperationOverviewTab: the operations and the player's team vehicles by type (free/all);
    // with "operation" (OperationRunningScreen's TEAM_OPERATION_RUNNING, the same path) the
    // player's vehicles on their way to it.
    '/mobile/teamoperation/operation/overview': withOperation((req, account, team, p) => {
        if (req.params.operation !== undefined) {
            const o = p.operations.find((x) => x.id === req.params.operation);
            return o ? running(account, p, o) : exception('Diesen Einsatz gibt es nicht.');
        }
        const mine = teamVehicles(account.id);
        const free = mine.filter((v) => !p.sent.some((s) => s.oid === v.id) && !(p.rest[v.id] > now()));
        return {
            data: {
                operations: p.operations.map((o) => {
                    const op = operationJson(p, o);
                    return { ...op, rewarded: op.rewarded ? 1 : 0, types: op.sentTypes, typesNeeded: op.need };
                }),
                userVehicles: [1, 2, 3, 4, 5].map((type) => ({
                    free: free.filter((v) => v.type === type).length, sum: mine.filter((v) => v.type === type).length,
                })),
            },
        };
    }),

    // TeamOperationRankingTab: all teams by their progress, then by their time.
    '/mobile/teamoperation/operation/highscore': withOperation(() => {
        const list = [...world.teams.values()].map((t) => ({ t, p: progress(t) }))
            .sort((a, b) => percent(b.p) - percent(a.p) || (a.p.timeDone || Infinity) - (b.p.timeDone || Infinity));
        return {
            page: { index: 1, start: 1, end: 1, count: 1, entryLimit: list.length },
            teamOperationTeams: list.map(({ t, p }, i) => ({
                id: t.id, name: t.name, member: p.registered.length, max_member: t.members.length, rank: i + 1,
                operationProgress: `${percent(p)}%`, progress: percent(p), timeDone: p.timeDone ? hms(p.timeDone) : '--:--:--',
                bonus: bonusIndex(p) >= 0 ? `+${BONUS[bonusIndex(p)].medals} Medaillen` : '-', emblem: t.logo,
            })),
        };
    }),

    // TeamOperationHistoryTab: the members who took part by the water they extinguished.
    '/mobile/teamoperation/operation/members': withOperation((req, account, team, p) => ({
        entries: [...p.registered].sort((a, b) => (p.water[b] || 0) - (p.water[a] || 0)).map((id, i) => ({
            ...world.memberView(world.person(id)), extinguished: p.water[id] || 0, position: i + 1,
        })),
    })),

    // TeamOperationScreen: one operation; "switch" goes to the next or previous one.
    '/mobile/teamoperation/operation/index': withOperation((req, account, team, p) => {
        const o = p.operations.find((x) => x.id === req.params.operation);
        return o ? { data: operationData(team, account, p, o) } : exception('Diesen Einsatz gibt es nicht.');
    }),
    '/mobile/teamoperation/operation/switch': withOperation((req, account, team, p) => {
        const i = p.operations.findIndex((x) => x.id === req.params.operation);
        const n = p.operations.length;
        return { data: operationData(team, account, p, p.operations[(i + Number(req.params.direction) + n) % n]) };
    }),

    // TeamOperationVehicleView: a team vehicle sent to the operation, called back, or its rest
    // ended for premium; OperationRunningScreen (no vehicle): the player's vehicles there arrive
    // at once for premium.
    '/mobile/teamoperation/operation/start': withOperation((req, account, team, p) => {
        const { o, v } = named(req, account, p);
        if (!o || !v) return exception('Dieses Einsatzgerät ist nicht verfügbar.');
        if (phase() !== 'running') return exception('Die Großlage läuft nicht.');
        if (!p.registered.includes(account.id)) return exception('Du bist nicht für die Großlage angemeldet.');
        if (done(p, o)) return exception('Dieser Einsatz ist bereits abgeschlossen.');
        if (p.sent.some((s) => s.oid === v.id) || p.rest[v.id] > now()) return exception('Dieses Einsatzgerät ist noch unterwegs.');
        p.sent.push({ oid: v.id, vehicleid: v.vehicleid, name: v.name, type: v.type, member: account.id, operation: o.id, start: now(), end: now() + DRIVE });
        push(team, { 'team-operation-data': JSON.stringify(figures(p, o)) }, account.id);
        // Its arrival told once due (unless a new team operation began).
        setTimeout(() => progress(team) === p && arrived(team, p, o), DRIVE * 1000).unref();
        return { data: operationData(team, account, p, o) };
    }),
    '/mobile/teamoperation/operation/cancel': withOperation((req, account, team, p) => {
        const { o, v } = named(req, account, p);
        const s = v && p.sent.find((x) => x.oid === v.id);
        if (!o || !s) return exception('Dieses Einsatzgerät ist nicht unterwegs.');
        p.sent.splice(p.sent.indexOf(s), 1);
        push(team, { 'team-operation-data': JSON.stringify(figures(p, o)) }, account.id);
        return { data: operationData(team, account, p, o) };
    }),
    '/mobile/teamoperation/operation/finish': withOperation((req, account, team, p) => {
        const { o, v } = named(req, account, p);
        if (!o) return exception('Diesen Einsatz gibt es nicht.');
        const blocks = (end) => Math.max(1, Math.ceil(Math.ceil((end - now()) / (MINUTES * 60)) * FACTOR));
        if (req.params.vehicle === undefined) {
            const mine = p.sent.filter((s) => s.operation === o.id && s.member === account.id);
            if (!mine.length) return exception('Es ist kein Einsatzgerät unterwegs.');
            const price = blocks(Math.max(...mine.map((s) => s.end)));
            const refused = confirm.spend(req, account, price);
            if (refused) return refused;
            for (const s of mine) arrive(p, Object.assign(s, { end: now() }));
            arrived(team, p, o, account.id);
            return { success: true };
        }
        if (!v || !(p.rest[v.id] > now())) return exception('Dieses Einsatzgerät ruht nicht.');
        const price = blocks(p.rest[v.id]);
        const refused = confirm.spend(req, account, price);
        if (refused) return refused;
        delete p.rest[v.id];
        return { data: operationData(team, account, p, o) };
    }),
};
