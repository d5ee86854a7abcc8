// Game server stand-in (stubs/server): the tailor of the football event (DressMakerScreen, opened
// by the overlay task of global event 31), in the shape that JsonParser.parseDressMaker and
// SetPartAmountView read. Each piece of the fan set is sewn from three each of two kinds of
// parts (selectedItem + change: the piece lands in the locker, answered with "changed", the
// reward popup); a part missing is bought for premium (buyPart), a surplus part traded in for
// credits (sellPart). Every answer carries the whole tailor again. The parts are
// account.dressParts (part id -> count); the event's games bring them.
'use strict';

const economy = require('./economy');
const { refresh } = require('../accounts');
const confirm = require('../confirm');

const { withSession, fail, pay, itemJson, newItem } = economy;
const PARTS = [[1, 'Stoff'], [2, 'Garn'], [3, 'Knöpfe'], [4, 'Aufnäher'], [5, 'Fahnenstoff']];
const NEEDED = 3;
const PART_PREMIUM = 3;
const PART_CREDITS = 250;
const SET = { id: 9, name: 'Fan-Set', icon: 'set-fan', stat: 'charisma' };

const partsFor = (type) => [type, (type % PARTS.length) + 1];

function owned(account) {
    if (!account.dressParts) account.dressParts = {};
    return account.dressParts;
}

function piece(account, eco, type) {
    const item = newItem(account, eco, { type, set: SET, quality: 5 });
    item.image = `set-fan-${type}`;
    item.premium = 0;
    return item;
}

function tailorAnswer(state, account, eco) {
    const own = owned(account);
    return {
        help: 'Beim Schneidermeister tauschst du gesammelte Teile gegen das Fan-Set ein.',
        available: state.globalEvents.some((e) => e.type === 31),
        description: 'Für jedes Teil des Fan-Sets brauchst du zwei Arten von Stoffteilen. Fehlende Teile kannst du kaufen, überzählige eintauschen.',
        setName: SET.name, where: 'Teile erhältst du bei den Spielen der Fußball-Aktion.',
        change: `Für ein Setteil brauchst du je ${NEEDED} der angezeigten Teile.`,
        parts: PARTS.map(([id, name]) => {
            const has = own[id] || 0;
            return {
                id, name, image: `part-${id}`, has, needed: NEEDED,
                possibleToTrade: has > NEEDED, possibleToBuy: has < NEEDED, premiumToBuy: PART_PREMIUM,
            };
        }),
        set: [1, 2, 3, 4, 5].map((type) => {
            const json = itemJson(account, eco, piece(account, { next: 0 }, type));
            json.itemID = 900 + type;
            json.neededParts = partsFor(type);
            json.possibleToTradeForSet = partsFor(type).every((id) => (own[id] || 0) >= NEEDED);
            return json;
        }),
        refresh: refresh(state, account),
    };
}

module.exports = {
    '/mobile/em/cutter/view': withSession((req, account, eco) => {
        const p = req.params;
        const own = owned(account);
        if (p.change !== undefined) {
            const type = Number(p.selectedItem) - 900;
            if (!(type >= 1 && type <= 5)) return fail('Dieses Setteil gibt es nicht.');
            if (!partsFor(type).every((id) => (own[id] || 0) >= NEEDED)) return fail('Dir fehlen noch Teile für dieses Setteil.');
            for (const id of partsFor(type)) own[id] -= NEEDED;
            const item = piece(account, eco, type);
            eco.items.push(item);
            return {
                ...tailorAnswer(req.state, account, eco),
                changed: {
                    popupTitle: 'Schneidermeister', info: 'Fertig genäht:', lower_text: 'Du findest es in deiner Ausrüstung.',
                    rewards: [{ style: 2, item: itemJson(account, eco, item), tooltip: item.name }],
                },
            };
        }
        if (p.buyPart !== undefined) {
            const id = Number(p.buyPart);
            if (!PARTS.some(([x]) => x === id)) return fail('Dieses Teil gibt es nicht.');
            const refused = pay(req, account, true, PART_PREMIUM);
            if (refused) return refused;
            own[id] = (own[id] || 0) + 1;
        } else if (p.sellPart !== undefined) {
            const id = Number(p.sellPart);
            if (!((own[id] || 0) > NEEDED)) return fail('Von diesem Teil hast du nichts übrig.');
            const asked = confirm.sale(req, account, PART_CREDITS);
            if (asked) return asked;
            own[id]--;
            account.credits += PART_CREDITS;
        }
        return tailorAnswer(req.state, account, eco);
    }),
};
