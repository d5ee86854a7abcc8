// Game server stand-in (stubs/server): the hospital, in the shapes that JsonParser.parseHospital
// (HospitalSetTab) and GiftGiftExchangeData (HospitalGiftExchangeTab, GiftSelector,
// GiftChangePreview) read. The hospital offers one set a week (the special shop's sets, in
// hospital quality); any piece of it is given for gifts ("Umwerben") and lands in the locker.
// Gifts of one kind are exchanged for another at a rate, then the exchange cools down for four
// hours unless premium skips the wait (the client's own formula: changeFaktor premium per 4 hours
// left, at least 1). The player's gifts are account.hospitalGifts (gift id -> count); duel wins
// bring gifts (routes/economy-duel.js).
'use strict';

const economy = require('./economy');
const { refresh } = require('../accounts');

const { withSession, fail, pay, itemJson, newItem, SETS } = economy;
const now = () => Math.floor(Date.now() / 1000);
const WEEK = 7 * 24 * 3600;
const COOLDOWN = 4 * 3600;
const CHANGE_HOURS = 1;
const CHANGE_FACTOR = 2;
const GIFTS = [[201, 'Blumenstrauß', 'gift-blumen'], [202, 'Pralinen', 'gift-pralinen'], [203, 'Teddybär', 'gift-teddy']];
const NEED_PER_PIECE = 10;
const NEED_FOR_CHANGE = 5;
// Given NEED_FOR_CHANGE of the first, the player gets this many of the second.
const RATES = { '201_202': 3, '201_203': 2, '202_201': 4, '202_203': 3, '203_201': 5, '203_202': 4 };

function gifts(account) {
    if (!account.hospitalGifts) account.hospitalGifts = {};
    return account.hospitalGifts;
}

function giftJson(account, [id, name, image]) {
    return {
        itemID: id, itemObjectID: `gift${id}`, itemCategory: 2, itemType: 20, itemQuality: 1, itemImgID: image, itemName: name,
        itemTypeString: 'Geschenk', baseText: 'Geschenke erhältst du bei Einsätzen und Wettkämpfen.', self: true,
        count: gifts(account)[id] || 0, stack: 2, needForChange: NEED_FOR_CHANGE,
    };
}

// This week's set and when it changes.
function currentSet() {
    const week = Math.floor(now() / WEEK);
    return { set: SETS[week % SETS.length], end: (week + 1) * WEEK };
}

function pieces(account, set) {
    return [1, 2, 3, 4, 5].map((type) => {
        const item = newItem(account, { next: 0 }, { type, set, quality: 5 });
        item.quality = 0;
        item.premium = 0;
        return item;
    });
}

function hospitalAnswer(account, eco) {
    const { set, end } = currentSet();
    return {
        help: 'Im Krankenhaus kannst du die Patienten mit Geschenken umwerben. Jede Woche gibt es ein anderes Set.',
        hospital: {
            header: 'Krankenhaus', text: 'Die Patienten danken dir deine Besuche mit einem Teil ihres Sets.',
            setname: set.name, endtime: end - now(), possibleSets: SETS.map((s) => ({ id: String(s.id), name: s.name })),
            set: pieces(account, set).map((i) => itemJson(account, eco, i)),
            items: GIFTS.map((g) => ({ gift: giftJson(account, g), need: NEED_PER_PIECE })), chosen: 1,
        },
        refresh: refresh(null, account),
    };
}

function exchangeAnswer(account) {
    const ex = account.giftExchange || { end: 0 };
    const tradeRates = {};
    for (const [key, amount] of Object.entries(RATES)) tradeRates[key] = { [key.split('_')[1]]: amount };
    return {
        data: {
            title: 'Geschenke tauschen', description: `Tausche ${NEED_FOR_CHANGE} Geschenke einer Art gegen Geschenke einer anderen Art.`,
            countdown: Math.max(0, ex.end - now()), duration: COOLDOWN, endtime: ex.end, changeMinutes: CHANGE_HOURS, changeFaktor: CHANGE_FACTOR,
            gifts: GIFTS.map((g) => giftJson(account, g)), tradeRates,
        },
        refresh: refresh(null, account),
    };
}

module.exports = {
    '/mobile/hospital/view': withSession((req, account, eco) => hospitalAnswer(account, eco)),

    // HospitalSetTab's "Umwerben": type is the chosen piece (1 to 5) of this week's set.
    '/mobile/hospital/change': withSession((req, account, eco) => {
        const type = Number(req.params.type);
        if (!(type >= 1 && type <= 5)) return fail('Wähle ein Setteil aus.');
        const own = gifts(account);
        if (GIFTS.some(([id]) => (own[id] || 0) < NEED_PER_PIECE)) return fail('Du hast nicht genügend Geschenke.');
        for (const [id] of GIFTS) own[id] -= NEED_PER_PIECE;
        const item = newItem(account, eco, { type, set: currentSet().set, quality: 5 });
        item.quality = 0;
        item.premium = 0;
        eco.items.push(item);
        return {
            hospital_change: {
                popupTitle: 'Krankenhaus', info: 'Die Patienten bedanken sich mit:', lower_text: 'Du findest es in deiner Ausrüstung.',
                rewards: [{ style: 2, item: itemJson(account, eco, item), tooltip: item.name }],
            },
            refresh: refresh(null, account),
        };
    }),

    '/mobile/hospital/exchangeview': withSession((req, account) => exchangeAnswer(account)),

    // HospitalGiftExchangeTab's "Umtauschen": gift_select is given, gift_exchange received.
    '/mobile/hospital/exchange': withSession((req, account) => {
        const give = Number(req.params.gift_select);
        const get = Number(req.params.gift_exchange);
        const rate = RATES[`${give}_${get}`];
        if (!rate) return fail('Wähle zwei verschiedene Geschenke aus.');
        if (account.giftExchange && account.giftExchange.end > now()) return fail('Du kannst erst nach der Wartezeit wieder tauschen.');
        const own = gifts(account);
        if ((own[give] || 0) < NEED_FOR_CHANGE) return fail('Du hast nicht genügend Geschenke dieser Art.');
        own[give] -= NEED_FOR_CHANGE;
        own[get] = (own[get] || 0) + rate;
        account.giftExchange = { end: now() + COOLDOWN };
        return exchangeAnswer(account);
    }),

    // The wait after an exchange, skipped for premium.
    '/mobile/hospital/skipcooldown': withSession((req, account) => {
        const left = account.giftExchange ? account.giftExchange.end - now() : 0;
        if (left <= 0) return fail('Es gibt keine Wartezeit.');
        const refused = pay(req, account, true, Math.max(1, Math.ceil(Math.ceil(left / (CHANGE_HOURS * 3600)) / 4 * CHANGE_FACTOR)));
        if (refused) return refused;
        account.giftExchange.end = now();
        return exchangeAnswer(account);
    }),
};

Object.defineProperty(module.exports, 'GIFTS', { value: GIFTS, enumerable: false });
