// Game server stand-in (stubs/server): the background answers of a logged-in game, in the shapes
// AjaxController, JsonParser.parseRefresh, PopUpHandler/JsonParser.parsePopUp and the daily login
// (JsonParser.parseDailyLogin, DailyLoginDialog) read. Each goes to the session's account; without
// a session the answer is {"session": false}, which sends the client back to the landing page.
'use strict';

const { sessionAccount, refresh, gain, minVersion } = require('../accounts');

// Daily login rewards by day of the streak (1 to 7).
const DAILY = [[250, 30], [500, 40], [750, 50], [1000, 60], [1500, 80], [2000, 100], [5000, 150]];

function withSession(handler) {
    return (req) => {
        const account = sessionAccount(req);
        return account ? handler(req, account) : { session: false };
    };
}

module.exports = {
    // AjaxController.refresh: the refresh part and the running global events.
    '/mobile/ajax/refresh': withSession((req, account) => {
        const answer = { refresh: refresh(req.state, account), globalEvents: req.state.globalEvents, min_version: minVersion(req.state) };
        // The day's login is offered once: the client asks for it (DAILY_LOGIN) on this flag.
        if (account.dailyLogin === 'due') account.dailyLogin = 'offered';
        return answer;
    }),

    // PopUpHandler.askForPopUps: the next queued popup of the account.
    '/mobile/ajax/popup': withSession((req, account) => {
        const popup = account.popups.shift();
        return { ...(popup ? { PopUp: popup } : {}), refresh: refresh(req.state, account) };
    }),

    // The refresh's dailyLogin flag asks for the streak (due, offered); the dialog's claim (or
    // "cancel") takes it (shown, taken).
    '/mobile/profile/daily': withSession((req, account) => {
        const day = account.dailyDays % DAILY.length;
        if (account.dailyLogin === 'due' || account.dailyLogin === 'offered') {
            account.dailyLogin = 'shown';
            return {
                daily: { dailyBonus: 1, lastLogin: 'gestern', dailyBonusPrice: 0 },
                days: DAILY.map(([credits, xp], i) => ({
                    day: i + 1, today: i === day, type: 'credits', title: `Tag ${i + 1}`, reward: `${credits} Credits, ${xp} EP`,
                })),
            };
        }
        if (account.dailyLogin !== 'shown') return { daily: { dailyBonus: 0 } };
        account.dailyLogin = 'taken';
        if (req.params.cancel === 'true') return {};
        account.dailyDays++;
        const [credits, xp] = DAILY[day];
        gain(account, xp, credits);
        return {
            reward: {
                popupID: 1, popupTitle: 'Täglicher Login', info: `Belohnung für Tag ${day + 1}:`,
                rewards: [
                    { image: 'icon-currency-credits', amount: String(credits), tooltip: '', style: 1 },
                    { image: 'icon-xp', amount: String(xp), tooltip: '', style: 1 },
                ],
            },
        };
    }),
};
