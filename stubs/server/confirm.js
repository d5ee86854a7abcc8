// Game server stand-in (stubs/server): the confirm answer (JsonParser.checkForConfirm) that a
// paying route gives first while the player's setting "Ausgaben von Florianstalern bestätigen"
// (GameOption, social-store.js' gameSettings) is on. The client shows PremiumConfirmDialog for a
// spend of the player's or the team's premium, CreditsConfirmDialog for a sale for credits, and on
// "Ja" sends the same call again to `url` (its path without /mobile, its fields as the query, and
// confirmed=1); only that call pays. "Nicht mehr fragen" adds hideUrlAddition, which turns the
// setting off. The routes charge premium through spend (premium for the team's), and call sale right
// before they sell.
'use strict';

const S = require('./social-store');

// Whether this call must be confirmed first; the confirmed call is not (and may turn it off).
function asking(req, account) {
    const settings = S.gameSettings(account);
    if (req.params.confirmed !== undefined) {
        if (req.params.hideConfirm !== undefined) settings.confirm_premium = false;
        return false;
    }
    return settings.confirm_premium;
}

function answer(req, fields) {
    const query = new URLSearchParams({ ...req.params, confirmed: '1' });
    return { confirm: { url: `${req.path.replace(/^\/mobile/, '')}?${query}`, ...fields } };
}

// A spend of cost premium (team: of the team's premium): the confirm answer, or null to pay now.
function premium(req, account, cost, team) {
    if (!(cost > 0) || !asking(req, account)) return null;
    return team
        ? answer(req, { toConfirm: 'Möchtest du dafür Florianstaler des Teams ausgeben?', teamPremiumCost: String(cost) })
        : answer(req, { toConfirm: 'Möchtest du dafür Florianstaler ausgeben?', premiumCost: String(cost), hideUrlAddition: '&hideConfirm=1' });
}

// A spend of cost of the player's premium: the missing-premium answer (MissingPremiumDialog), the
// confirm answer, or null once it is paid.
function spend(req, account, cost) {
    if (account.premium < cost) return S.NO_PREMIUM;
    const asked = premium(req, account, cost);
    if (asked) return asked;
    account.premium -= cost;
    return null;
}

// A sale for credits: the confirm answer, or null to sell now.
function sale(req, account, credits) {
    if (!(credits > 0) || !asking(req, account)) return null;
    return answer(req, { toConfirm: 'Möchtest du das wirklich verkaufen?', credits: String(credits), sell: true });
}

module.exports = { premium, spend, sale };
