// Game server stand-in (stubs/server): the character and its items, in the shapes that
// JsonParser (parseCharacterTabData, parseLockerTabData, parseShopTabData, parseBankData),
// ItemData.createItem, SpecialShopData and the ShopInventoryScreen tabs read: the character with
// its equipment, active boosters and character slots; the lockers (equipment and boosters) with
// their slots; the shop's offers with a daily free refresh; selling; the special shop's sets; the
// bank's savings account. What the player owns lives in account.economy (created here); prices
// are paid from the account's credits or premium, and too little of either is answered with the
// exception the client shows (text, or type 1: the missing-premium dialog).
'use strict';

const { sessionAccount, refresh, rank, gainHooks } = require('../accounts');
const confirm = require('../confirm');

const HOUR = 3600;
const DAY = 24 * HOUR;
const now = () => Math.floor(Date.now() / 1000);

// Equipment by item type (1 head, 2 torso, 3 pants, 4 shoes, 5 gloves): type name, item names by
// quality (1 standard, 2 rare, 3 epic), image region.
const EQUIPMENT = {
    1: ['Kopfbedeckung', ['Jugendfeuerwehrhelm', 'Feuerwehrhelm F2', 'Hightech-Helm'], 'item-helm'],
    2: ['Oberteil', ['Schutzjacke', 'Einsatzjacke HuPF', 'Atemschutzjacke'], 'item-jacke'],
    3: ['Hose', ['Bundhose', 'Einsatzhose HuPF', 'Atemschutzhose'], 'item-hose'],
    4: ['Schuhe', ['Sicherheitsstiefel', 'Lederstiefel', 'Hightech-Stiefel'], 'item-stiefel'],
    5: ['Handschuhe', ['Brandschutzhandschuhe', 'Lederhandschuhe', 'Hightech-Handschuhe'], 'item-handschuhe'],
};
// Boosters (item types 10 to 12, one of each active at a time): booster type, name, what it
// raises, image region. Types 1 to 3 raise strength, dexterity and intelligence by 10%.
const BOOSTERS = [
    [10, 1, 'Vertrocknete Minisalami', 'die Stärke', 'item-salami'],
    [10, 2, 'Häufchen Traubenzucker', 'die Geschicklichkeit', 'item-traubenzucker'],
    [10, 3, 'Staubiger Müsliriegel', 'die Intelligenz', 'item-muesliriegel'],
    [11, 4, 'Energydrink', 'die Ausdauer-Regeneration', 'item-energydrink'],
    [12, 5, 'Lehrbuch', 'die Erfahrung aus Einsätzen', 'item-lehrbuch'],
    [12, 6, 'Sparschwein', 'die Credits aus Einsätzen', 'item-sparschwein'],
];
const BOOSTER_STAT = { 1: 'strength', 2: 'dexterity', 3: 'intelligence' };
// The special shop's sets: five pieces each (types 1 to 5), sold alone or as a whole.
const SETS = [
    { id: 1, name: 'Atemschutz-Set', icon: 'set-atemschutz', stat: 'intelligence' },
    { id: 2, name: 'Höhenretter-Set', icon: 'set-hoehenretter', stat: 'dexterity' },
    { id: 3, name: 'Waldbrand-Set', icon: 'set-waldbrand', stat: 'strength' },
];
const SET_COST_SINGLE = 20;
const SET_COST_FULL = 80;
const BANKS = [
    { id: 1, name: 'Sparkasse', image: 'bank-sparkasse', duration: 3 * DAY, premiumPrice: 0, percent: 5 },
    { id: 2, name: 'Volksbank', image: 'bank-volksbank', duration: 7 * DAY, premiumPrice: 10, percent: 10 },
    { id: 3, name: 'Feuerwehrbank', image: 'bank-feuerwehrbank', duration: 14 * DAY, premiumPrice: 25, percent: 20 },
];
const BASE_STATS = { intelligence: 9, dexterity: 11, strength: 9, charisma: 0 };
const STATS = ['intelligence', 'dexterity', 'strength', 'charisma'];
const LOCKER_MAX_SLOTS = 8;
const CHARACTER_SLOT_PRICES = [0, 0, 50, 80];
const SHOP_REFRESH_PREMIUM = 2;

const HELP_CHARACTER = 'Hier hast du eine Übersicht deiner angelegten Ausrüstung und Statuswerte. Ausgerüstete Hilfsmittel werden in den Statuswerten berücksichtigt.';
const HELP_LOCKER = 'Hier hast du eine Übersicht deiner gesammelten Gegenstände. Du kannst weitere Inventarslots für Credits oder Florianstaler freischalten.';
const HELP_SHOP = 'Der Feuerwehrshop bietet verschiedene Ausrüstungen und Hilfsmittel passend für deinen Dienstgrad an. Einmal täglich kannst du dir kostenlos ein neues Angebot einholen.';
const HELP_BANK = 'Wähle eine Bank: solange sie aktiv ist, geht ein Anteil deiner verdienten Credits zusätzlich auf dein Sparkonto. Das Ersparte kannst du jederzeit auszahlen.';

const fail = (text) => ({ exception: { text } });
const NO_CREDITS = fail('Du hast nicht genügend Credits.');

function withSession(handler) {
    return (req) => {
        const account = sessionAccount(req);
        return account ? handler(req, account, economy(account)) : { session: false };
    };
}

// What the player owns, created on first use.
function economy(account) {
    if (!account.economy) {
        account.economy = {
            next: 1, items: [], boosters: [], outfits: [{}, {}, {}, {}], currentSlot: 0, unlockedSlots: 2,
            lockerSlots: { equipment: 3, booster: 2 }, shop: null, freeRefreshDay: null,
            bank: { id: 0, start: 0, end: 0, savings: 0 },
        };
    }
    return account.economy;
}

const today = () => new Date().toISOString().slice(0, 10);
const rnd = (n) => Math.floor(Math.random() * n);

// A new item (owned or offered) of an equipment type, a set or a booster, at the account's rank.
function newItem(account, eco, kind) {
    const oid = `${account.id.toString(16)}${String(eco.next++).padStart(8, '0')}`;
    const level = account.rankEmblem;
    if (kind.booster) {
        const [type, boosterType, name, what, image] = kind.booster;
        const quality = kind.quality;
        return { oid, category: 3, type, boosterType, name, what, image, quality, hours: 6 * quality, credits: 600 * quality, premium: quality };
    }
    const stats = {};
    const quality = kind.quality;
    for (const s of STATS) stats[s] = (s === 'charisma' ? 1 : 4) * quality + level + rnd(4);
    if (kind.set) {
        stats[kind.set.stat] += 10;
        const [typeName] = EQUIPMENT[kind.type];
        return {
            oid, category: 1, type: kind.type, typeString: typeName, name: `${kind.set.name.replace('-Set', '')}-${typeName}`, setName: kind.set.name,
            image: `${kind.set.icon}-${kind.type}`, quality: 5, set: kind.set.id, stats, requirement: 1, credits: 0, premium: SET_COST_SINGLE,
        };
    }
    const [typeName, names, image] = EQUIPMENT[kind.type];
    const sum = STATS.reduce((a, s) => a + stats[s], 0);
    return {
        oid, category: 0, type: kind.type, typeString: typeName, name: names[quality - 1], image, quality, stats,
        requirement: Math.max(1, level - rnd(2)), credits: sum * 120 * quality, premium: 2 + 2 * quality,
    };
}

// Set pieces and epic equipment cost premium, everything else credits.
function premiumPrice(item) {
    return item.category === 1 || (item.category === 0 && item.quality >= 3);
}

function isWorn(eco, item) {
    return eco.outfits.some((o) => o[item.type] === item.oid);
}

function lockerItems(eco, booster) {
    return eco.items.filter((i) => (i.category === 3) === booster && !isWorn(eco, i));
}

function lockerFull(eco, booster) {
    return lockerItems(eco, booster).length >= eco.lockerSlots[booster ? 'booster' : 'equipment'] * 3;
}

function worn(eco, type) {
    return eco.items.find((i) => i.oid === eco.outfits[eco.currentSlot][type]);
}

function activeBoosters(eco) {
    eco.boosters = eco.boosters.filter((b) => b.end > now());
    return eco.boosters;
}

// The character's stats: base and rank, worn equipment, then the active boosters' 10%.
function characterStats(account, eco) {
    const stats = {};
    for (const s of STATS) stats[s] = BASE_STATS[s] + 2 * (account.rankEmblem - 1);
    for (const type of Object.keys(EQUIPMENT)) {
        const item = worn(eco, type);
        if (item) for (const s of STATS) stats[s] += item.stats[s];
    }
    for (const b of activeBoosters(eco)) {
        const s = BOOSTER_STAT[b.item.boosterType];
        if (s) stats[s] = Math.round(stats[s] * 1.1);
    }
    return stats;
}

function duration(seconds) {
    const h = Math.floor(seconds / HOUR);
    const m = Math.floor((seconds % HOUR) / 60);
    return `${String(h).padStart(2, '0')}:${String(m).padStart(2, '0')}h`;
}

// An item in ItemData.createItem's shape. offer: the shop's fields; active: an active booster.
function itemJson(account, eco, item, { offer, active } = {}) {
    const json = {
        itemID: item.category * 1000 + item.type * 10 + item.quality, itemObjectID: item.oid, itemQuality: item.quality,
        itemImgID: item.image, itemCategory: item.category, itemType: item.type, itemName: item.name,
        self: true, showDress: true, ownRequirement: false, showDifferences: true, count: 1,
    };
    if (item.category === 3) {
        Object.assign(json, {
            itemTypeString: 'Hilfsmittel', boosterType: item.boosterType,
            itemDescription: `Erhöht ${item.what} für ${item.hours} Stunden um 10%.` + (active ? '' : '\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.'),
            baseText: active ? `Restlaufzeit: ${duration(active.end - now())}` : 'Dieser Gegenstand belegt einen Slot',
            sell_credit_value: 0,
        });
        if (active) json.showDress = false;
    } else {
        const current = worn(eco, item.type);
        Object.assign(json, item.stats, {
            itemTypeString: item.typeString, requirement: rank(Object.assign({}, account, { rankEmblem: item.requirement }), false)[1],
            requirementNumber: item.requirement, sell_credit_value: Math.floor(item.credits / 4),
            ownRequirement: account.rankEmblem >= item.requirement,
        });
        for (const s of STATS) json['equipped_' + s] = current ? current.stats[s] : 0;
        if (item.category === 1) Object.assign(json, setJson(eco, item));
    }
    if (offer) {
        Object.assign(json, {
            buy_premium: premiumPrice(item), buy_premium_price: item.premium,
            buy_credit_price: item.credits, bought: !!offer.bought,
        });
    }
    return json;
}

// A set item's stages: active with 2, 3 and 5 pieces of its set worn.
function setJson(eco, item) {
    const count = Object.keys(EQUIPMENT).filter((t) => (worn(eco, t) || {}).set === item.set).length;
    return {
        setItem: true, setNameFull: item.setName,
        firstStage_active: count >= 2, firstStage_description: '2 Teile: +5% Credits aus Einsätzen',
        secondStage_active: count >= 3, secondStage_description: '3 Teile: +5% Erfahrung aus Einsätzen',
        thirdStage_active: count >= 5, thirdStage_description: '5 Teile: +10% auf alle Statuswerte',
    };
}

function characterAnswer(account, eco) {
    const items = Object.keys(EQUIPMENT).map((t) => worn(eco, t)).filter(Boolean).map((i) => itemJson(account, eco, i));
    for (const b of activeBoosters(eco)) items.push(itemJson(account, eco, b.item, { active: b }));
    return {
        help: HELP_CHARACTER, items, ...characterStats(account, eco),
        currentSlot: eco.currentSlot, unlockedSlots: eco.unlockedSlots, maxSlots: CHARACTER_SLOT_PRICES.length,
        slotsPremium: CHARACTER_SLOT_PRICES, refresh: refresh(null, account),
    };
}

// CharacterTab sends con=inventory, ProfileDialog con=profile: each reads its own shape back.
function slotAnswer(req, account, eco) {
    return req.params.con === 'profile' ? require('./economy-profile').profileAnswer(req.state, account, account) : characterAnswer(account, eco);
}

function lockerAnswer(account, eco, booster) {
    const slots = eco.lockerSlots[booster ? 'booster' : 'equipment'];
    return {
        help: HELP_LOCKER, items: lockerItems(eco, booster).map((i) => itemJson(account, eco, i)),
        max_slots: LOCKER_MAX_SLOTS, items_per_slot: 3, slots, premium_slot: slots >= 4,
        slot_premium_price: 3 * (slots - 2), slot_credits_price: 2500 * slots, refresh: refresh(null, account),
    };
}

// The shop's six offers (four pieces of equipment, two boosters), new every day.
function shop(account, eco, renew) {
    if (renew || !eco.shop || eco.shop.day !== today()) {
        const offers = [];
        // Two standard or rare pieces for credits, two of any quality; two different boosters.
        const types = [1, 2, 3, 4, 5].sort(() => Math.random() - 0.5).slice(0, 4);
        const qualities = [1, 2, 1 + rnd(3), 1 + rnd(3)];
        types.forEach((type, i) => offers.push({ item: newItem(account, eco, { type, quality: qualities[i] }) }));
        const boosters = BOOSTERS.slice().sort(() => Math.random() - 0.5).slice(0, 2);
        for (const booster of boosters) offers.push({ item: newItem(account, eco, { booster, quality: 1 + rnd(2) }) });
        eco.shop = { day: today(), offers };
    }
    return eco.shop;
}

function shopAnswer(account, eco) {
    const midnight = new Date();
    midnight.setUTCHours(24, 0, 0, 0);
    return {
        help: HELP_SHOP, items: shop(account, eco).offers.map((o) => itemJson(account, eco, o.item, { offer: o })),
        free: eco.freeRefreshDay !== today(), restTime: Math.max(1, Math.floor((midnight - Date.now()) / 1000)),
        costs: SHOP_REFRESH_PREMIUM, refresh: refresh(null, account),
    };
}

// Takes a price: the exception answer when the account can't pay it (or, for premium, the confirm
// answer that asks first), else null.
function pay(req, account, premium, amount) {
    if (premium) return confirm.spend(req, account, amount);
    if (account.credits < amount) return NO_CREDITS;
    account.credits -= amount;
    return null;
}

// Puts on an owned item: equipment goes to its place in the current outfit (what was worn there
// goes back to the locker), a booster starts and is used up.
function equip(account, eco, item) {
    if (item.category === 3) {
        if (activeBoosters(eco).some((b) => b.item.type === item.type)) return fail('Es ist bereits ein Hilfsmittel dieser Art aktiv.');
        eco.items.splice(eco.items.indexOf(item), 1);
        eco.boosters.push({ item, end: now() + item.hours * HOUR });
        return null;
    }
    if (item.requirement > account.rankEmblem) return fail('Dein Dienstgrad reicht für diesen Gegenstand noch nicht aus.');
    for (const outfit of eco.outfits) if (outfit[item.type] === item.oid) delete outfit[item.type];
    eco.outfits[eco.currentSlot][item.type] = item.oid;
    return null;
}

function owned(eco, oid) {
    return eco.items.find((i) => i.oid === oid);
}

// What an item sells for: a quarter of its price; boosters are given away.
function saleCredits(item) {
    return item.category !== 3 ? Math.floor(item.credits / 4) : 0;
}

function sell(account, eco, item) {
    for (const outfit of eco.outfits) if (outfit[item.type] === item.oid) delete outfit[item.type];
    eco.items.splice(eco.items.indexOf(item), 1);
    account.credits += saleCredits(item);
}

function bankAnswer(account, eco) {
    const b = eco.bank;
    const active = b.id && b.end > now();
    return {
        help: HELP_BANK,
        bankUser: { bank_id: active ? b.id : 0, countdown: active ? b.end - now() : 0, starttime: b.start, endtime: b.end, credits: b.savings },
        banks: BANKS.map(({ id, duration, name, image, premiumPrice, percent }) => ({ id, duration, name, image, premiumPrice, percent })),
        refresh: refresh(null, account),
    };
}

// While a bank is active, its percent of every credit reward goes to the savings account on top.
gainHooks.push((account, xp, credits) => {
    const b = account.economy && account.economy.bank;
    const bank = b && b.end > now() && BANKS.find((x) => x.id === b.id);
    if (bank && credits > 0) b.savings += Math.floor(credits * bank.percent / 100);
});

// The special shop's pieces as offered, by set and type, kept (until the rank changes) so that a
// piece bought has the stats shown before.
function specialOffer(account, eco) {
    if (!eco.special || eco.special.level !== account.rankEmblem) {
        eco.special = { level: account.rankEmblem, sets: {} };
        for (const set of SETS) eco.special.sets[set.id] = [1, 2, 3, 4, 5].map((type) => newItem(account, { next: 0 }, { type, set, quality: 5 }));
    }
    return eco.special.sets;
}

function specialAnswer(account, eco, req) {
    return {
        help: 'Im Spezialshop gibt es vollständige Sets. Jedes Teil ist einzeln erhältlich, das ganze Set günstiger.',
        header: 'Spezialangebote', text_header: 'Wähle ein Set',
        text_middle: 'Trage mehrere Teile eines Sets, um seine Boni freizuschalten.',
        text_discount: `Das ganze Set kostet nur ${SET_COST_FULL} statt ${5 * SET_COST_SINGLE} Florianstaler.`,
        discount: `-${Math.round(100 - SET_COST_FULL * 100 / (5 * SET_COST_SINGLE))}%`,
        cost_single: SET_COST_SINGLE, cost_full: SET_COST_FULL, pre_set: SETS[0].id, pre_type: 0,
        sets: SETS.map((set) => ({
            id: set.id, icon: set.icon, name: set.name, tooltip: `${set.name}: +10 ${{ intelligence: 'Intelligenz', dexterity: 'Geschicklichkeit', strength: 'Stärke' }[set.stat]} je Teil`,
            items: specialOffer(account, eco)[set.id].map((item) => itemJson(account, eco, item, { offer: {} })),
        })),
        refresh: refresh(null, account),
    };
}

module.exports = {
    '/mobile/inventory/character': withSession((req, account, eco) => characterAnswer(account, eco)),

    // CharacterTab and ProfileDialog: the next locked character slot is bought with premium and
    // becomes the current one; an unlocked one is switched to.
    '/mobile/inventory/buycharacterslot': withSession((req, account, eco) => {
        const slot = Number(req.params.character_slot);
        if (slot !== eco.unlockedSlots || slot >= CHARACTER_SLOT_PRICES.length) return fail('Dieser Charakter-Slot kann noch nicht gekauft werden.');
        const refused = pay(req, account, true, CHARACTER_SLOT_PRICES[slot]);
        if (refused) return refused;
        eco.unlockedSlots++;
        eco.currentSlot = slot;
        return slotAnswer(req, account, eco);
    }),
    '/mobile/inventory/changecharacterslot': withSession((req, account, eco) => {
        const slot = Number(req.params.character_slot);
        if (!(slot >= 0 && slot < eco.unlockedSlots)) return fail('Dieser Charakter-Slot ist noch gesperrt.');
        eco.currentSlot = slot;
        return slotAnswer(req, account, eco);
    }),

    '/mobile/inventory/locker': withSession((req, account, eco) => lockerAnswer(account, eco, req.params.booster === '1')),

    // LockerRow: three more slots, for credits and later for premium.
    '/mobile/shop/slot': withSession((req, account, eco) => {
        const booster = req.params.booster === '1';
        const key = booster ? 'booster' : 'equipment';
        const slots = eco.lockerSlots[key];
        if (slots >= LOCKER_MAX_SLOTS) return fail('Dein Spind hat bereits die maximale Größe.');
        const refused = slots >= 4 ? pay(req, account, true, 3 * (slots - 2)) : pay(req, account, false, 2500 * slots);
        if (refused) return refused;
        eco.lockerSlots[key]++;
        return lockerAnswer(account, eco, booster);
    }),

    '/mobile/shop/view': withSession((req, account, eco) => shopAnswer(account, eco)),

    // ShopTab: a new offer, free once a day, else for premium.
    '/mobile/shop/refresh': withSession((req, account, eco) => {
        if (eco.freeRefreshDay !== today()) eco.freeRefreshDay = today();
        else {
            const refused = pay(req, account, true, SHOP_REFRESH_PREMIUM);
            if (refused) return refused;
        }
        shop(account, eco, true);
        return shopAnswer(account, eco);
    }),

    // ItemDialog: buys an offer into the locker (dress=1: and puts it on at once).
    '/mobile/shop/buy': withSession((req, account, eco) => {
        const offer = shop(account, eco).offers.find((o) => o.item.oid === req.params.item);
        if (!offer) return fail('Dieses Angebot gibt es nicht mehr.');
        if (offer.bought) return fail('Diesen Gegenstand hast du bereits gekauft.');
        const item = offer.item;
        const booster = item.category === 3;
        const dress = req.params.dress === '1';
        // Put on at once, it needs a locker place only for what it replaces.
        const needsPlace = !dress || (!booster && worn(eco, item.type));
        if (needsPlace && lockerFull(eco, booster)) return fail('Dein Spind ist voll. Erweitere ihn oder verkaufe Gegenstände.');
        if (dress && !booster && item.requirement > account.rankEmblem) return fail('Dein Dienstgrad reicht für diesen Gegenstand noch nicht aus.');
        if (dress && booster && activeBoosters(eco).some((b) => b.item.type === item.type)) return fail('Es ist bereits ein Hilfsmittel dieser Art aktiv.');
        const refused = pay(req, account, premiumPrice(item), premiumPrice(item) ? item.premium : item.credits);
        if (refused) return refused;
        offer.bought = true;
        eco.items.push(item);
        if (dress) equip(account, eco, item);
        return lockerAnswer(account, eco, booster);
    }),

    // ItemDialog's "Anlegen"/"Benutzen": answered with the locker the item came from.
    '/mobile/shop/dress': withSession((req, account, eco) => {
        const item = owned(eco, req.params.item);
        if (!item) return fail('Diesen Gegenstand besitzt du nicht.');
        const refused = equip(account, eco, item);
        return refused || lockerAnswer(account, eco, item.category === 3);
    }),

    '/mobile/shop/undress': withSession((req, account, eco) => {
        const item = owned(eco, req.params.item);
        if (!item || !isWorn(eco, item)) return fail('Diesen Gegenstand trägst du nicht.');
        if (lockerFull(eco, false)) return fail('Dein Spind ist voll. Erweitere ihn oder verkaufe Gegenstände.');
        for (const outfit of eco.outfits) if (outfit[item.type] === item.oid) delete outfit[item.type];
        return characterAnswer(account, eco);
    }),

    '/mobile/shop/sell': withSession((req, account, eco) => {
        const item = owned(eco, req.params.item);
        if (!item) return fail('Diesen Gegenstand besitzt du nicht.');
        const asked = confirm.sale(req, account, saleCredits(item));
        if (asked) return asked;
        sell(account, eco, item);
        return lockerAnswer(account, eco, item.category === 3);
    }),

    // LockerTab's "Verkaufen"/"Abgeben": every marked item of that locker.
    '/mobile/shop/sellitembutton': withSession((req, account, eco) => {
        const booster = req.params.booster === '1';
        const oids = (req.params.items || '').split(',').filter(Boolean);
        const items = lockerItems(eco, booster).filter((i) => oids.includes(i.oid));
        if (!items.length) return fail('Du hast keine Gegenstände markiert.');
        const asked = confirm.sale(req, account, items.reduce((sum, item) => sum + saleCredits(item), 0));
        if (asked) return asked;
        for (const item of items) sell(account, eco, item);
        return lockerAnswer(account, eco, booster);
    }),

    '/mobile/shop/special': withSession((req, account, eco) => specialAnswer(account, eco, req)),

    // SpecialShopScreen: one piece (type 1 to 5) or the whole set (type 0), for premium.
    '/mobile/shop/specialBuy': withSession((req, account, eco) => {
        const set = SETS.find((s) => s.id === Number(req.params.set));
        const type = Number(req.params.type);
        if (!set || !(type >= 0 && type <= 5)) return fail('Dieses Set gibt es nicht.');
        const types = type === 0 ? [1, 2, 3, 4, 5] : [type];
        if (lockerItems(eco, false).length + types.length > eco.lockerSlots.equipment * 3) return fail('Dein Spind ist voll. Erweitere ihn oder verkaufe Gegenstände.');
        const refused = pay(req, account, true, type === 0 ? SET_COST_FULL : SET_COST_SINGLE);
        if (refused) return refused;
        for (const t of types) eco.items.push({ ...newItem(account, eco, { type: t, set, quality: 5 }), stats: { ...specialOffer(account, eco)[set.id][t - 1].stats } });
        return { success: true, refresh: refresh(null, account) };
    }),

    '/mobile/inventory/bank': withSession((req, account, eco) => bankAnswer(account, eco)),

    // BankTab: a bank is taken (or switched to) for its premium price and runs its duration.
    '/mobile/inventory/bankActivate': withSession((req, account, eco) => {
        const bank = BANKS.find((b) => b.id === Number(req.params.bank));
        if (!bank) return fail('Diese Bank gibt es nicht.');
        if (eco.bank.id === bank.id && eco.bank.end > now()) return fail('Diese Bank ist bereits aktiv.');
        const refused = pay(req, account, true, bank.premiumPrice);
        if (refused) return refused;
        Object.assign(eco.bank, { id: bank.id, start: now(), end: now() + bank.duration });
        return bankAnswer(account, eco);
    }),

    // BankTab: 25, 50, 75 or 100 percent of the savings are paid out as credits.
    '/mobile/inventory/bankPayout': withSession((req, account, eco) => {
        const percent = Number(req.params.percent);
        if (![25, 50, 75, 100].includes(percent)) return fail('Ungültiger Anteil.');
        const amount = Math.round(eco.bank.savings * percent / 100);
        if (amount <= 0) return fail('Auf deinem Sparkonto ist nichts zum Auszahlen.');
        eco.bank.savings -= amount;
        account.credits += amount;
        return bankAnswer(account, eco);
    }),
};

// For the other economy-*.js modules; not request paths, so not enumerable.
for (const [name, value] of Object.entries({ economy, pay, fail, characterStats, itemJson, newItem, worn, activeBoosters, withSession, EQUIPMENT, STATS, SETS })) {
    Object.defineProperty(module.exports, name, { value, enumerable: false });
}
