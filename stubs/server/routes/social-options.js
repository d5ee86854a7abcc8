// Game server stand-in (stubs/server): the options, in the shapes OptionsScreen's tabs read:
// AccountOption's name, station and avatar changes (AvatarChangeDialog), UserOption's mail,
// password, deletion and mail confirmation (EmailConfirmationDialog), GameOption's settings,
// VacationOption's holiday, SupportOption's address, and FeedbackDialog's rating answer. The
// account settings' own answer (ACCOUNT_SETTINGS), DEPARTMENTS, LINK and LOGOUT are in
// routes/account.js.
'use strict';

const { departments, nameTaken, sessionAccount } = require('../accounts');
const confirm = require('../confirm');
const state = require('../state');
const S = require('../social-store');

const RENAME_PREMIUM = 50; // as ACCOUNT_SETTINGS offers it
const AVATAR_PREMIUM = 2; // as AvatarChangeDialog's button says
const HOLIDAY_DAYS = 14;
const HOLIDAY_DAY_PREMIUM = 10;
const DAY = 24 * 3600 * 1000;
const MAIL_REWARD = 10;
const MAIL_CONFIRM_SECONDS = 7 * 24 * 3600;

// The holiday of the account, ended once its time ran out.
function holiday(state, account) {
    const me = S.player(state, account);
    if (!me.holiday) me.holiday = { left: HOLIDAY_DAYS, until: 0 };
    if (me.holiday.until && me.holiday.until <= Date.now()) me.holiday.until = 0;
    return me.holiday;
}

// server.js asks this of each request: the session's account is on holiday.
state.onHoliday = (req) => {
    const account = sessionAccount(req);
    return Boolean(account) && holiday(req.state, account).until > 0;
};

function holidayAnswer(state, account) {
    const h = holiday(state, account);
    const active = h.until > 0;
    return {
        holiday: {
            title: 'Urlaubsmodus',
            description: 'Im Urlaub ruht deine Wache: Niemand kann dich angreifen, und du verpasst nichts.',
            leftText: active ? `Du bist im Urlaub bis ${S.date(h.until)} ${S.time(h.until)}. Übrige Urlaubstage: ${h.left}`
                : `Übrige Urlaubstage: ${h.left}`,
            active, left: h.left, premium: HOLIDAY_DAY_PREMIUM,
        },
        refresh: S.refresh(state, account),
    };
}

function mailState(state, account) {
    const me = S.player(state, account);
    if (!me.mail) me.mail = { confirmed: 0, sentAt: 0, pending: null };
    return me.mail;
}

// The refresh part's emailConfirmationTime (JsonParser.parseRefresh): after a mail was linked
// (routes/account.js) or changed, the seconds left to confirm it, until it is confirmed: the
// overlay's task that opens EmailConfirmationDialog.
state.refreshParts.push((s, account) => {
    if (!account.mailChangedAt || mailState(s, account).confirmed) return {};
    return { emailConfirmationTime: Math.max(0, account.mailChangedAt + MAIL_CONFIRM_SECONDS - Math.floor(Date.now() / 1000)) };
});

module.exports = {
    // AccountOption: a new name for premium currency.
    '/mobile/settings/username': S.withSession((req, account) => {
        const name = (req.params.name || '').trim();
        if (name.length < 3 || name.length > 12) return S.error('Der Spielername muss 3 bis 12 Zeichen lang sein.');
        if (name === account.name) return S.error('Das ist bereits dein Name.');
        if (nameTaken(req.state, name, account)) return S.error('Dieser Spielername ist bereits vergeben.');
        const refused = confirm.spend(req, account, RENAME_PREMIUM);
        if (refused) return refused;
        account.name = name;
        return { success: true, refresh: S.refresh(req.state, account) };
    }),

    // AccountOption: job, state and station (place, an id DEPARTMENTS listed).
    '/mobile/settings/department': S.withSession((req, account) => {
        const job = Number(req.params.job);
        const state = Number(req.params.state);
        const place = Object.values(departments(state, job)).flat().find((d) => d.id === String(req.params.place));
        if (!(job === 0 || job === 1) || !place) return S.error('Bitte wähle eine Wache aus.');
        Object.assign(account, { job, state, department: place.id });
        return { success: true, refresh: S.refresh(req.state, account) };
    }),

    // AvatarChangeDialog: the edited avatar for premium currency.
    '/mobile/auth/avatar/': S.withSession((req, account) => {
        const avatar = String(req.params.avatar || '');
        if (!/^\d+(,\d+)+$/.test(avatar)) return S.error('Dieser Avatar ist ungültig.');
        const refused = confirm.spend(req, account, AVATAR_PREMIUM);
        if (refused) return refused;
        account.avatar = avatar;
        return { success: true, refresh: S.refresh(req.state, account) };
    }),

    // UserOption: the mail and whether it is confirmed.
    '/mobile/settings/personal': S.withSession((req, account) => {
        const mail = mailState(req.state, account);
        return {
            mail: account.email, email_confirmed: mail.confirmed, email_confirm_for_premium: !mail.confirmed,
            email_text: mail.pending ? `Die Änderung auf ${mail.pending} wartet auf deine Bestätigung.`
                : mail.confirmed ? 'Deine E-Mail-Adresse ist bestätigt.'
                    : `Bestätige deine E-Mail-Adresse und erhalte ${MAIL_REWARD} Florianstaler.`,
        };
    }),

    '/mobile/settings/password': S.withSession((req, account) => {
        const p = req.params;
        if (p.oldpassword !== account.password) return S.error('Dein bisheriges Passwort ist falsch.');
        if (!p.newpassword || p.newpassword.length < 6) return S.error('Das neue Passwort muss mindestens 6 Zeichen lang sein.');
        if (p.newpassword !== p.newpassword2) return S.error('Die neuen Passwörter stimmen nicht überein.');
        account.password = p.newpassword;
        return { success: true };
    }),

    // A new mail waits for the confirmation from the old address.
    '/mobile/settings/email': S.withSession((req, account) => {
        const old = (req.params.oldemail || '').trim().toLowerCase();
        const mail = (req.params.email || '').trim().toLowerCase();
        if (old !== account.email) return S.error('Deine bisherige E-Mail-Adresse ist falsch.');
        if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(mail)) return S.error('Bitte gib eine gültige E-Mail-Adresse an.');
        if (req.state.accounts.has(mail)) return S.error('Diese E-Mail-Adresse ist bereits vergeben.');
        mailState(req.state, account).pending = mail;
        account.mailChangedAt = Math.floor(Date.now() / 1000);
        return { success: true };
    }),

    // Deleting waits for the link of a mail; the password must match.
    '/mobile/settings/delete': S.withSession((req, account) => {
        if (req.params.password !== account.password) return S.error('Dein Passwort ist falsch.');
        S.player(req.state, account).deleteRequested = Date.now();
        return { success: true };
    }),

    // EmailConfirmationDialog and UserOption: the reward for confirming, or (send) the mail.
    '/mobile/settings/emailconfirmation/': S.withSession((req, account) => {
        const mail = mailState(req.state, account);
        if (req.params.send !== undefined) {
            if (!account.linked) return S.error('Verknüpfe zuerst deinen Account mit einer E-Mail-Adresse.');
            if (mail.confirmed) return S.error('Deine E-Mail-Adresse ist bereits bestätigt.');
            mail.sentAt = Date.now();
            return { success: true };
        }
        return {
            text: mail.sentAt ? `Wir haben dir am ${S.date(mail.sentAt)} um ${S.time(mail.sentAt)} eine Bestätigungsmail an ${account.email} geschickt.`
                : `Bestätige deine E-Mail-Adresse ${account.email} und erhalte eine Belohnung!`,
            text_not_linked: 'Verknüpfe deinen Account mit einer E-Mail-Adresse und bestätige sie, um eine Belohnung zu erhalten!',
            premium: MAIL_REWARD,
            reward: { rewards: [{ image: 'icon-currency-premium', amount: String(MAIL_REWARD), tooltip: 'Florianstaler', style: 1 }] },
        };
    }),

    // GameOption: the settings, or (settings) the checked ones saved ("on"), the rest off.
    '/mobile/settings/game': S.withSession((req, account) => {
        const current = S.gameSettings(account);
        if (req.params.settings !== undefined) {
            for (const key of Object.keys(current)) current[key] = req.params[key] === 'on';
            return { success: true };
        }
        return {
            options: {
                general: S.GAME_SETTINGS.map((g) => ({
                    title: g.title, options: g.options.map((o) => ({ key: o.key, name: o.name, checked: current[o.key], lines: o.lines || 1 })),
                })),
            },
        };
    }),

    // VacationOption: the holiday, or (cancel) its end.
    '/mobile/settings/holiday': S.withSession((req, account) => {
        if (req.params.cancel !== undefined) {
            const h = holiday(req.state, account);
            if (!h.until) return S.error('Du bist nicht im Urlaub.');
            h.left += Math.floor((h.until - Date.now()) / DAY);
            h.until = 0;
            return { success: true, ...holidayAnswer(req.state, account) };
        }
        return holidayAnswer(req.state, account);
    }),

    '/mobile/settings/holidaystart': S.withSession((req, account) => {
        const h = holiday(req.state, account);
        const days = Number(req.params.holiday);
        if (h.until) return S.error('Du bist bereits im Urlaub.');
        if (!(days >= 1) || days > h.left) return S.error(`Du hast nur noch ${h.left} Urlaubstage.`);
        h.left -= days;
        h.until = Date.now() + days * DAY;
        return { success: true, ...holidayAnswer(req.state, account) };
    }),

    '/mobile/settings/holidayadd': S.withSession((req, account) => {
        const refused = confirm.spend(req, account, HOLIDAY_DAY_PREMIUM);
        if (refused) return refused;
        holiday(req.state, account).left += 1;
        return { success: true, ...holidayAnswer(req.state, account) };
    }),

    // SupportOption: the support system's address for this player (on this machine).
    '/mobile/support/url': S.withSession((req, account) => ({ url: `${req.address}support?user=${account.id}` })),

    // FeedbackDialog: 1 rate now, 2 later, 0 never.
    '/mobile/ajax/ratingAnswer': S.withSession((req, account) => {
        const answer = Number(req.params.answer);
        if (![0, 1, 2].includes(answer)) return { success: false };
        S.player(req.state, account).rating = { answer, at: Date.now() };
        return { success: true, refresh: S.refresh(req.state, account) };
    }),
};
