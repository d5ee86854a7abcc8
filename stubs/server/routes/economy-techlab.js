// Game server stand-in (stubs/server): the tech lab, in the shapes that JsonParser.parseTechLabData
// (TechLabScreen, VehicleTab), OrderVehicleView, JsonParser.parseOwnVehicleData (OwnVehicleTab,
// RemisenSlotView) and VehicleDialog read. The catalogue opens with the account's rank; one solo
// and one team order (isTeamVehicle) run at a time, for their order time or, for a premium vehicle,
// ready at once; a ready order is picked up into the remise (or given away); premium finishes a
// running order at once (1 premium per 10 minutes left). The remise has free slots by rank stage
// and premium slots to buy. The owned vehicles are account.economy.vehicles ({oid, id, solo,
// assist}); account.economy.orders holds the running orders by "solo"/"team".
'use strict';

const economy = require('./economy');
const { refresh } = require('../accounts');

const { withSession, pay, fail } = economy;
const now = () => Math.floor(Date.now() / 1000);

// id, type (1 lead, 2 fire, 3 technical, 4 environment/breathing, 5 special), stage, name, order
// minutes, xp, credits, gift, extinguish (team water), premium price (0: ordered for free).
const VEHICLES = [
    [101010, 1, 1, 'Kommandowagen', 2, 1, 4, 0, 20, 0, 'Der Kommandowagen bringt die Einsatzleitung schnell an die Einsatzstelle.'],
    [102010, 2, 1, 'Tragkraftspritzenfahrzeug', 1, 1, 4, 0, 40, 0, 'Mit der Tragkraftspritze förderst du Wasser aus offenen Gewässern zur Einsatzstelle.'],
    [102011, 2, 1, 'Tragkraftspritzenfahrzeug V2', 1, 2, 8, 0.1, 60, 30, 'Die verbesserte Tragkraftspritze fördert mehr Wasser in kürzerer Zeit.'],
    [103010, 3, 1, 'Gerätewagen Logistik', 3, 1, 5, 0, 10, 0, 'Der Gerätewagen bringt Material und Werkzeug für die technische Hilfe.'],
    [104010, 4, 2, 'Gerätewagen Atemschutz', 4, 2, 7, 0, 15, 0, 'Mit dem Gerätewagen Atemschutz versorgst du deine Trupps mit Atemluft.'],
    [102020, 2, 2, 'Löschgruppenfahrzeug 10', 5, 2, 9, 0, 80, 0, 'Das LF 10 bringt Löschgruppe, Pumpe und Wasser an die Einsatzstelle.'],
    [105010, 5, 3, 'Drehleiter', 8, 3, 12, 0, 50, 0, 'Mit der Drehleiter rettest du Menschen aus großer Höhe.'],
    [103020, 3, 3, 'Rüstwagen', 8, 3, 12, 0, 20, 0, 'Der Rüstwagen hat schweres Gerät für Verkehrsunfälle an Bord.'],
    [101020, 1, 4, 'Einsatzleitwagen 1', 10, 4, 15, 0, 25, 0, 'Der ELW 1 koordiniert größere Einsätze mit Funk und Lagekarte.'],
    [102030, 2, 5, 'Tanklöschfahrzeug 3000', 12, 4, 16, 0, 120, 0, 'Das TLF 3000 hat 3000 Liter Wasser für den ersten Angriff dabei.'],
];
const RANK_NAMES = ['Brandmeisteranwärter', 'Brandmeister', 'Oberbrandmeister', 'Hauptbrandmeister', 'Brandinspektor'];
const FREE_SLOT_STAGES = [1, 1, 1, 2, 3, 4, 5, 6];
const TEAM_SLOT_STAGES = [2, 2, 3, 4, 5, 6];
const PREMIUM_SLOT_STAGES = [1, 3, 5, 6];
const PREMIUM_SLOT_PRICE = 20;
const HELP = 'Hier kannst du aus allen 5 Kategorien Einsatzgeräte bestellen, welche du für die unterschiedlichen Einsätze benötigst. Je besser das Gerät, desto mehr Bonus erhältst du bei Einsätzen! Mit Beförderungen erhältst du Zugriff auf neue Einsatzgeräte.';
const FULL = 'Deine Remise ist voll. Gib ein Einsatzgerät ab oder kaufe einen Premium-Slot.';

function lab(eco) {
    if (!eco.vehicles) Object.assign(eco, { vehicles: [], orders: {}, premiumVehicleSlots: 0 });
    return eco;
}

const byId = (id) => VEHICLES.find((v) => v[0] === id);
const hhmmss = (s) => [Math.floor(s / 3600), Math.floor(s / 60) % 60, s % 60].map((n) => String(n).padStart(2, '0')).join(':');
const stageName = (stage) => RANK_NAMES[Math.min(stage, RANK_NAMES.length) - 1];

function slots(account, eco, solo) {
    if (!solo) return account.team ? TEAM_SLOT_STAGES.filter((s) => s <= account.rankEmblem).length : 0;
    return FREE_SLOT_STAGES.filter((s) => s <= account.rankEmblem).length + eco.premiumVehicleSlots;
}

function vehicleJson(account, v, order) {
    const [id, type, stage, name, minutes, xp, credit, gift, extinguish, premium, desc] = v;
    const solo = order ? order.solo : true;
    return {
        id, type, stage, name, desc, available: stage <= account.rankEmblem, availableAt: stageName(stage), availableAtStage: stage,
        duration: -10 * stage, orderTime: minutes * 60, orderTimeString: hhmmss(minutes * 60),
        orderTimeTeam: minutes * 120, orderTimeTeamString: hhmmss(minutes * 120),
        premiumCost: premium, premiumCostTeam: premium ? 2 * premium : 0, xp, credit, gift, extinguish,
        endtime: order ? order.end : 0, adWatched: 0, solo, group: null, maxInGroup: 8,
    };
}

function ownJson(v, vehicle) {
    const [id, type, , name, , xp, credit, gift, extinguish, premium, desc] = v;
    return {
        id, objectID: vehicle.oid, type, name, desc, xp, credit, gift, extinguish, duration: -10 * v[2], solo: vehicle.solo,
        premium: premium > 0 && vehicle.solo, premiumTeam: premium > 0 && !vehicle.solo, atOperation: false,
        atAssistance: false, atCooldown: false, endtime: 0, possibleToAssist: !!vehicle.assist,
    };
}

function remiseAnswer(account, eco) {
    const stageTips = (stages) => stages.map((s) => `Ab ${stageName(s)}`);
    return {
        help: HELP, userLevel: account.rankEmblem,
        UserVehicles: eco.vehicles.filter((v) => v.solo).map((v) => ownJson(byId(v.id), v)),
        TeamVehicles: eco.vehicles.filter((v) => !v.solo).map((v) => ownJson(byId(v.id), v)),
        neededUser: FREE_SLOT_STAGES.length, neededTeam: TEAM_SLOT_STAGES.length,
        maxAvailablePremiumSlots: PREMIUM_SLOT_STAGES.length, boughtPremiumSlots: eco.premiumVehicleSlots,
        userSlots: slots(account, eco, true), userSlotsTeam: slots(account, eco, false), slotPremiumPrice: PREMIUM_SLOT_PRICE,
        slotStages: FREE_SLOT_STAGES,
        slotStagesTooltips: stageTips(FREE_SLOT_STAGES), slotStagesTeamTooltips: stageTips(TEAM_SLOT_STAGES),
        slotStagesPremium: PREMIUM_SLOT_STAGES, slotStagesPremiumTooltips: stageTips(PREMIUM_SLOT_STAGES),
        refresh: refresh(null, account),
    };
}

// The order that the request names (isTeamVehicle 0 or 1), or the refusal.
function order(req, eco) {
    const key = req.params.isTeamVehicle === '1' ? 'team' : 'solo';
    return eco.orders[key] ? { key, order: eco.orders[key] } : { refused: fail('Es läuft keine Bestellung.') };
}

// A ready or paid order moves into the remise.
function deliver(account, eco, key) {
    const o = eco.orders[key];
    const solo = key === 'solo';
    if (eco.vehicles.filter((v) => v.solo === solo).length >= slots(account, eco, solo)) return fail(FULL);
    eco.vehicles.push({ oid: `${account.id.toString(16)}v${eco.next++}`, id: o.id, solo, assist: false });
    delete eco.orders[key];
    return null;
}

const session = (handler) => withSession((req, account, eco) => handler(req, account, lab(eco)));

module.exports = {
    // TechLabScreen and its tabs: the catalogue; filter=-1 (the order tab): the running orders.
    '/mobile/tech/view': session((req, account, eco) => {
        const vehicles = req.params.filter === '-1'
            ? Object.values(eco.orders).map((o) => vehicleJson(account, byId(o.id), o))
            : VEHICLES.map((v) => vehicleJson(account, v));
        return { help: HELP, vehicles, can_watch_vehicle: false, refresh: refresh(null, account) };
    }),

    // TechLabVehicleView's "Bestellen": vehicle (id), isTeamVehicle.
    '/mobile/tech/start': session((req, account, eco) => {
        const v = byId(Number(req.params.vehicle));
        const solo = req.params.isTeamVehicle !== '1';
        const key = solo ? 'solo' : 'team';
        if (!v) return fail('Dieses Einsatzgerät gibt es nicht.');
        if (v[2] > account.rankEmblem) return fail(`Dieses Einsatzgerät ist erst ab ${stageName(v[2])} verfügbar.`);
        if (!solo && !account.team) return fail('Teamfahrzeuge kannst du nur in einem Team bestellen.');
        if (eco.orders[key]) return fail('Es läuft bereits eine Bestellung.');
        if (eco.vehicles.filter((x) => x.solo === solo).length >= slots(account, eco, solo)) return fail(FULL);
        const premium = solo ? v[9] : 2 * v[9];
        const refused = premium > 0 ? pay(req, account, true, premium) : null;
        if (refused) return refused;
        // A premium vehicle is ready at once; the others take their order time.
        eco.orders[key] = { id: v[0], solo, end: premium > 0 ? now() : now() + v[4] * 60 * (solo ? 1 : 2) };
        return { success: true, refresh: refresh(null, account) };
    }),

    '/mobile/tech/cancel': session((req, account, eco) => {
        const { key, refused } = order(req, eco);
        if (refused) return refused;
        delete eco.orders[key];
        return { success: true, refresh: refresh(null, account) };
    }),

    // "Sofort abholen": premium for the time left, then picked up.
    '/mobile/tech/finish/filter/-1': session((req, account, eco) => {
        const { key, order: o, refused } = order(req, eco);
        if (refused) return refused;
        const price = Math.max(1, Math.ceil((o.end - now()) / 600));
        if (o.end > now()) {
            const solo = key === 'solo';
            if (eco.vehicles.filter((v) => v.solo === solo).length >= slots(account, eco, solo)) return fail(FULL);
            const unpaid = pay(req, account, true, price);
            if (unpaid) return unpaid;
        }
        return deliver(account, eco, key) || { success: true, refresh: refresh(null, account) };
    }),

    // "Jetzt abholen" once the order time is over.
    '/mobile/tech/done': session((req, account, eco) => {
        const { key, order: o, refused } = order(req, eco);
        if (refused) return refused;
        if (o.end > now()) return fail('Das Einsatzgerät ist noch nicht fertig.');
        return deliver(account, eco, key) || { success: true, refresh: refresh(null, account) };
    }),

    // "Abgeben" on a ready order: it is given away instead of picked up.
    '/mobile/tech/sell': session((req, account, eco) => {
        const { key, order: o, refused } = order(req, eco);
        if (refused) return refused;
        if (o.end > now()) return fail('Das Einsatzgerät ist noch nicht fertig.');
        delete eco.orders[key];
        return { success: true, refresh: refresh(null, account) };
    }),

    '/mobile/vehicle/list': session((req, account, eco) => remiseAnswer(account, eco)),

    // VehicleDialog's "Abgeben": the vehicle leaves the remise.
    '/mobile/vehicle/sell': session((req, account, eco) => {
        const i = eco.vehicles.findIndex((v) => v.oid === req.params.vehicle);
        if (i < 0) return fail('Dieses Einsatzgerät besitzt du nicht.');
        eco.vehicles.splice(i, 1);
        return { success: true, refresh: refresh(null, account) };
    }),

    // VehicleDialog's assistance mark: offered to the team or not.
    '/mobile/vehicle/assistance': session((req, account, eco) => {
        const vehicle = eco.vehicles.find((v) => v.oid === req.params.vehicle);
        if (!vehicle) return fail('Dieses Einsatzgerät besitzt du nicht.');
        if (!account.team && !vehicle.assist) return fail('Amtshilfe ist nur in einem Team möglich.');
        vehicle.assist = !vehicle.assist;
        return { success: true };
    }),

    // RemisenSlotView: the next premium slot, if the rank stage allows it.
    '/mobile/vehicle/slot': session((req, account, eco) => {
        const next = eco.premiumVehicleSlots;
        if (next >= PREMIUM_SLOT_STAGES.length || PREMIUM_SLOT_STAGES[next] > account.rankEmblem) return fail('Dieser Slot ist noch nicht verfügbar.');
        const refused = pay(req, account, true, PREMIUM_SLOT_PRICE);
        if (refused) return refused;
        eco.premiumVehicleSlots++;
        return { success: true, refresh: refresh(null, account) };
    }),
};
