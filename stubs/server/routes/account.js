// Game server stand-in (stubs/server): accounts on the landing page and in the account settings,
// in the shapes LandingScreen, JsonParser.parseLogin, the DSGVO dialogs, LinkOption and
// AccountOption read. REGISTER creates an account with its own mail and password (the client
// sends neither), LOGIN answers the registered accounts by mail and password or Facebook token and
// opens a session (cookie PHPSESSID), the other answers go to the session's account.
'use strict';

const { SESSION, STATES, departments, nameTaken, sessionAccount, createAccount, login } = require('../accounts');

const WRONG_LOGIN = { error: true, message: 'E-Mail-Adresse oder Passwort ist falsch.' };

module.exports = {
    // LandingScreen.login: email and password; facebookLogin: facebook_token instead.
    '/mobile/auth/mobile': (req) => {
        const p = req.params;
        let account;
        if (p.facebook_token !== undefined) {
            if (!p.facebook_token || p.facebook_token === 'null') {
                return { error: true, message: 'Facebook-Login fehlgeschlagen.' };
            }
            account = [...req.state.accounts.values()].find((a) => a.facebookToken === p.facebook_token);
            if (!account) return { error: true, message: 'Mit diesem Facebook-Konto ist kein Account verknüpft.' };
        } else {
            if (!p.email || !p.password) return WRONG_LOGIN;
            account = req.state.accounts.get(p.email.trim().toLowerCase());
            if (!account || account.password !== p.password) return WRONG_LOGIN;
        }
        // The premium spent in the offline tutorial (tuPr) is taken from the account.
        const spent = Number(p.tuPr);
        if (spent > 0 && !account.tutorialPremiumTaken) {
            account.premium = Math.max(0, account.premium - spent);
            account.tutorialPremiumTaken = true;
        }
        return login(req, account);
    },

    // LandingScreen.validateRegistrationData: name and state before the terms dialog.
    '/mobile/auth/validate': (req) => {
        const name = (req.params.name || '').trim();
        const state = Number(req.params.state);
        const messages = [];
        if (name.length < 3 || name.length > 12) messages.push('Der Spielername muss 3 bis 12 Zeichen lang sein.');
        else if (nameTaken(req.state, name)) messages.push('Dieser Spielername ist bereits vergeben.');
        if (!(state >= 1 && state <= 16)) messages.push('Bitte wähle ein Bundesland.');
        return { success: messages.length === 0, messages };
    },

    // DSGVOPolicyDialog.completeRegistration: the new account's mail and password come back.
    '/mobile/auth/register': (req) => {
        const p = req.params;
        const name = (p.name || '').trim();
        const state = Number(p.state);
        const job = Number(p.job);
        const messages = [];
        if (name.length < 3 || name.length > 12) messages.push('Der Spielername muss 3 bis 12 Zeichen lang sein.');
        else if (nameTaken(req.state, name)) messages.push('Dieser Spielername ist bereits vergeben.');
        if (!(state >= 1 && state <= 16)) messages.push('Bitte wähle ein Bundesland.');
        if (job !== 0 && job !== 1) messages.push('Bitte wähle deinen Berufsstand.');
        if (p.terms !== 'on' || p.policy !== 'on') messages.push('Bitte stimme den AGB und dem Datenschutz zu.');
        if (!p.avatar) messages.push('Bitte wähle einen Avatar.');
        if (messages.length) return { error: true, messages };
        const now = Math.floor(Date.now() / 1000);
        const account = createAccount(req.state, {
            name, job, state, avatar: p.avatar, department: p.place || '', termsAccepted: now, policyAccepted: now,
        });
        return { error: false, data: { email: account.email, password: account.password } };
    },

    // LandingScreen's state and job selection: the stations of that state.
    '/mobile/auth/departments': (req) => departments(Number(req.params.state), Number(req.params.job)),

    // LandingScreen.showForgotPW: a reset link for a known mail.
    '/mobile/auth/help': (req) => {
        const mail = (req.params.email || '').trim().toLowerCase();
        if (!req.state.accounts.has(mail)) return { success: false, message: 'Zu dieser E-Mail-Adresse gibt es keinen Account.' };
        req.state.accounts.get(mail).resetRequested = true;
        return { success: true };
    },

    // AccountOption's "Abmelden": the session ends.
    '/mobile/auth/logout': (req) => {
        req.state.sessions.delete(req.cookies[SESSION]);
        return { success: true };
    },

    // DSGVOTermsDialog and DSGVOPolicyDialog on login: accepted or skipped for now.
    '/agb/accept': (req) => consent(req, 'termsAccepted', true),
    '/agb/skip': (req) => consent(req, 'termsAccepted', false),
    '/policy/accept': (req) => consent(req, 'policyAccepted', true),
    '/policy/skip': (req) => consent(req, 'policyAccepted', false),

    // LinkOption: the generated login becomes the player's own mail and password.
    '/mobile/settings/link': (req) => {
        const p = req.params;
        const account = req.state.accounts.get((p.email || '').toLowerCase());
        if (!account || account.password !== p.password) return { error: true, message: 'Fehler beim Verknüpfen' };
        if (p.facebook_token) {
            if (p.facebook_token === 'null') return { error: true, message: 'Facebook-Login fehlgeschlagen.' };
            account.facebookToken = p.facebook_token;
            account.linked = true;
            return { error: false, data: { facebook_token: p.facebook_token } };
        }
        const mail = (p.newEmail || '').trim().toLowerCase();
        if (!mail.includes('@')) return { error: true, message: 'Bitte gib eine gültige E-Mail-Adresse an.' };
        if (req.state.accounts.has(mail) && req.state.accounts.get(mail) !== account) {
            return { error: true, message: 'Diese E-Mail-Adresse ist bereits vergeben.' };
        }
        if (!p.newPassword) return { error: true, message: 'Du musst ein Passwort angeben.' };
        req.state.accounts.delete(account.email);
        account.email = mail;
        account.password = p.newPassword;
        account.linked = true;
        // The linked mail waits for its confirmation (routes/social-options.js, emailConfirmationTime).
        account.mailChangedAt = Math.floor(Date.now() / 1000);
        req.state.accounts.set(mail, account);
        for (const [key, value] of req.state.sessions) if (value === p.email.toLowerCase()) req.state.sessions.set(key, mail);
        return { error: false, data: { newEmail: mail, newPassword: p.newPassword } };
    },

    // A test's own call (the game never sends it): sets fields of the account with this mail, e.g.
    // json={"team":true,"dailyLogin":"taken","popups":[{"popupID":2,"text":"..."}]}.
    '/stand-in/account': (req) => {
        const account = req.state.accounts.get((req.params.email || '').toLowerCase());
        if (!account) return { error: true };
        Object.assign(account, JSON.parse(req.params.json || '{}'));
        return { error: false };
    },

    // AccountOption: name, station and avatar settings of the session's account.
    '/mobile/settings/account': (req) => {
        const account = sessionAccount(req);
        if (!account) return { session: false };
        return {
            options: {
                changeName: { title: 'Namen ändern', description: 'Ändere deinen Spielernamen.', premium: 50, available: '' },
                changeDepartment: {
                    title: 'Wache ändern', description: 'Wähle deine Wache.', job: String(account.job),
                    states: STATES.map((name, i) => ({ id: String(i + 1), name })), state: String(account.state),
                    departments: Object.values(departments(account.state, account.job)).flat(), department: account.department,
                    available: '',
                },
                changeAvatar: { title: 'Avatar ändern', description: 'Ändere das Aussehen deines Avatars.' },
            },
        };
    },
};

function consent(req, field, accepted) {
    const account = sessionAccount(req);
    if (!account) return { session: false };
    if (accepted) account[field] = Math.floor(Date.now() / 1000);
    return { success: true };
}
