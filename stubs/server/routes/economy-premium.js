// Game server stand-in (stubs/server): the premium shop, the aide and the assistance points, in
// the shapes that PremiumShopScreen (OfferData), HTTP.validatePurchase, JsonParser.parseAideData
// (AideScreen, AideView) and BuyAssistancePointsDialogData read. The shop lists the Florianstaler
// packages (a limited special offer first); no purchase is confirmed: PAYMENT_VALIDATION refuses
// every transaction (success 402), so no premium is granted and the client shows its failure. A
// coupon code gives its Florianstaler once per account. An aide is hired for credits or premium
// for its duration (renewed, it runs on from its end); assistance points are bought for premium.
'use strict';

const economy = require('./economy');
const { refresh, refreshParts } = require('../accounts');

const { withSession, fail, pay } = economy;
const now = () => Math.floor(Date.now() / 1000);
const DAY = 24 * 3600;

// storeId, image, title, premium, premium without promotion, remaining (special offers only).
const OFFERS = [
    ['de.feuerwehrspiel.special01', 'icon-premium-package-07', 'Einsteigerpaket', 120, 60, 1],
    ['de.feuerwehrspiel.premium01', 'icon-premium-package-01', 'Handvoll Florianstaler', 30, 30, null],
    ['de.feuerwehrspiel.premium02', 'icon-premium-package-02', 'Beutel Florianstaler', 80, 70, null],
    ['de.feuerwehrspiel.premium03', 'icon-premium-package-03', 'Säckchen Florianstaler', 180, 150, null],
    ['de.feuerwehrspiel.premium04', 'icon-premium-package-04', 'Truhe Florianstaler', 400, 320, null],
    ['de.feuerwehrspiel.premium05', 'icon-premium-package-05', 'Schatz Florianstaler', 1000, 750, null],
];
// Coupon codes and their Florianstaler.
const COUPONS = { FEUERWEHR112: 10, WACHE2026: 25 };
const AIDES = [
    { id: 1, name: 'Praktikant', image: 'aide-praktikant', duration: 3 * DAY, creditPrice: 5000, premiumPrice: 5,
        info: ['Holt fertige Einsatzgeräte ab', 'Erinnert an laufende Einsätze', '+5% Credits aus Einsätzen'] },
    { id: 2, name: 'Gerätewart', image: 'aide-geraetewart', duration: 7 * DAY, creditPrice: 20000, premiumPrice: 15,
        info: ['Verkürzt Bestellzeiten um 10%', 'Holt fertige Einsatzgeräte ab', '+10% Credits aus Einsätzen'] },
    { id: 3, name: 'Wachabteilungsleiter', image: 'aide-wachleiter', duration: 14 * DAY, creditPrice: 60000, premiumPrice: 35,
        info: ['Verkürzt Einsatzzeiten um 10%', 'Verkürzt Bestellzeiten um 10%', '+15% Credits und Erfahrung'] },
];
// Assistance point packages: premium cost and points, by modus.
const ASSISTANCE = [[5, 10], [12, 30], [30, 100]];

function aideAnswer(account) {
    const aide = account.aide && account.aide.end > now() ? account.aide : { id: 0, start: 0, end: 0 };
    return {
        help: 'Ein Helfer unterstützt dich für eine bestimmte Zeit. Du kannst ihn verlängern oder wechseln.',
        aideUser: { aide_id: aide.id, starttime: aide.start, endtime: aide.end, canRenew: aide.id !== 0 },
        aides: AIDES,
        refresh: refresh(null, account),
    };
}

// The refresh part's aideTime (JsonParser.parseRefresh): the hired aide's seconds left, the
// overlay's aide timer; 0 once it ran out (the aide then shows inactive).
refreshParts.push((state, account) => (account.aide ? { aideTime: Math.max(0, account.aide.end - now()) } : {}));

module.exports = {
    // PremiumShopScreen: the packages (iOS is sent; the same packages for every store).
    '/mobile/payment/offer': withSession((req, account) => {
        const bought = account.specialOffersTaken || [];
        return {
            currentOffers: OFFERS.filter(([id, , , , , remaining]) => remaining === null || !bought.includes(id))
                .map(([storeId, image, info, value, valueNonPromoted, remaining]) => ({
                    mobile: { storeId, image }, info, value, valueNonPromoted, promotionBonus: value - valueNonPromoted, remaining,
                })),
            refresh: refresh(null, account),
        };
    }),

    // HTTP.validatePurchase: no transaction is confirmed here; the attempt is kept on the account.
    '/mobile/payment/callback': withSession((req, account) => {
        (account.paymentAttempts = account.paymentAttempts || []).push({ provider: req.params.provider, json: req.params.json, time: now() });
        return { success: 402, refresh: refresh(null, account) };
    }),

    '/mobile/payment/coupon': withSession((req, account) => {
        const code = String(req.params.code || '').trim().toUpperCase();
        if (!(code in COUPONS)) return fail('Dieser Gutschein ist ungültig.');
        const used = account.couponsUsed = account.couponsUsed || [];
        if (used.includes(code)) return fail('Diesen Gutschein hast du bereits eingelöst.');
        used.push(code);
        account.premium += COUPONS[code];
        return { gotPremium: String(COUPONS[code]), refresh: refresh(null, account) };
    }),

    '/mobile/aide/view': withSession((req, account) => aideAnswer(account)),

    // AideView: aide (id), premium "1" (pays premium) or "0" (pays credits).
    '/mobile/aide/activate': withSession((req, account) => {
        const aide = AIDES.find((a) => a.id === Number(req.params.aide));
        if (!aide) return fail('Diesen Helfer gibt es nicht.');
        const premium = req.params.premium === '1';
        const refused = pay(req, account, premium, premium ? aide.premiumPrice : aide.creditPrice);
        if (refused) return refused;
        const current = account.aide;
        const renew = current && current.id === aide.id && current.end > now();
        account.aide = renew ? { ...current, end: current.end + aide.duration } : { id: aide.id, start: now(), end: now() + aide.duration };
        return aideAnswer(account);
    }),

    // BuyAssistancePointsDialog: without modus the packages, with modus that package bought.
    '/mobile/profile/assistance': withSession((req, account) => {
        if (req.params.modus === undefined) {
            return {
                data: {
                    text: `Amtshilfepunkte brauchst du, um Einsatzgeräte deiner Teamkollegen zu nutzen. Du hast ${account.assistance} Punkte.`,
                    packages: ASSISTANCE.map(([cost, points], modus) => ({ cost, points, modus })),
                },
                refresh: refresh(null, account),
            };
        }
        const pack = ASSISTANCE[Number(req.params.modus)];
        if (!pack) return fail('Dieses Paket gibt es nicht.');
        const refused = pay(req, account, true, pack[0]);
        if (refused) return refused;
        account.assistance += pack[1];
        return { success: true, refresh: refresh(null, account) };
    }),
};
