// Game server stand-in (stubs/server): the accounts that REGISTER created (state.accounts, by
// mail) and their sessions (state.sessions, session id to mail; cookie PHPSESSID), shared by the
// route modules: each answer for a logged-in player goes to the account of its session.
'use strict';

const crypto = require('crypto');

const STATES = ['Baden-Württemberg', 'Bayern', 'Berlin', 'Brandenburg', 'Bremen', 'Hamburg', 'Hessen',
    'Mecklenburg-Vorpommern', 'Niedersachsen', 'Nordrhein-Westfalen', 'Rheinland-Pfalz', 'Saarland', 'Sachsen',
    'Sachsen-Anhalt', 'Schleswig-Holstein', 'Thüringen'];
const CITIES = [['Stuttgart', 'Karlsruhe'], ['München', 'Nürnberg'], ['Mitte', 'Spandau'], ['Potsdam', 'Cottbus'],
    ['Bremen', 'Bremerhaven'], ['Altona', 'Harburg'], ['Wiesbaden', 'Kassel'], ['Schwerin', 'Rostock'],
    ['Hannover', 'Oldenburg'], ['Düsseldorf', 'Köln'], ['Mainz', 'Trier'], ['Saarbrücken', 'Neunkirchen'],
    ['Dresden', 'Leipzig'], ['Magdeburg', 'Halle'], ['Kiel', 'Lübeck'], ['Erfurt', 'Jena']];
// Short and long rank names by job (0 Berufsfeuerwehr, 1 Freiwillige Feuerwehr), by rank emblem.
const RANKS = [
    [['BMA', 'Brandmeisteranwärter'], ['BM', 'Brandmeister'], ['OBM', 'Oberbrandmeister'], ['HBM', 'Hauptbrandmeister']],
    [['FMA', 'Feuerwehrmann-Anwärter'], ['FM', 'Feuerwehrmann'], ['OFM', 'Oberfeuerwehrmann'], ['HFM', 'Hauptfeuerwehrmann']],
];
const SESSION = 'PHPSESSID';

// Departments of a state for a job: two districts of stations, each {code, id, name}.
function departments(state, job) {
    const cities = CITIES[state - 1] || [];
    const answer = {};
    cities.forEach((city, d) => {
        answer[`Bezirk ${city}`] = [1, 2].map((n) => ({
            code: `${state}-${d + 1}${n}`,
            id: String(state * 100 + d * 10 + n + (job ? 5000 : 0)),
            name: `${job ? 'FF' : 'BF'} ${city} Wache ${n}`,
        }));
    });
    return answer;
}

function rank(account, next) {
    const ranks = RANKS[account.job] || RANKS[0];
    return ranks[Math.min(account.rankEmblem - (next ? 0 : 1), ranks.length - 1)];
}

function nameTaken(state, name, except) {
    const lower = name.trim().toLowerCase();
    for (const account of state.accounts.values()) {
        if (account !== except && account.name.toLowerCase() === lower) return true;
    }
    return false;
}

// The account of the request's session cookie, or undefined.
function sessionAccount(req) {
    const mail = req.state.sessions.get(req.cookies[SESSION]);
    return mail !== undefined ? req.state.accounts.get(mail) : undefined;
}

function createAccount(state, fields) {
    const id = 1000 + state.accounts.size + 1;
    const account = {
        id, email: `spieler${id}@feuerwehrspiel.invalid`, password: crypto.randomBytes(6).toString('hex'),
        facebookToken: null, linked: false, name: '', job: 0, state: 1, avatar: '', department: '',
        termsAccepted: 0, policyAccepted: 0, rankEmblem: 1, xp: 0, credits: 20000, premium: 25, honor: 100,
        stamina: 100, bravery: 100, assistance: 30, team: false, dailyLogin: 'due', dailyDays: 0, popups: [],
        chatBanned: false,
        ...fields,
    };
    state.accounts.set(account.email, account);
    return account;
}

function login(req, account) {
    const session = crypto.randomBytes(12).toString('hex');
    req.state.sessions.set(session, account.email);
    const now = Math.floor(Date.now() / 1000);
    return {
        error: false,
        data: {
            session: { key: SESSION, value: session },
            id: account.id,
            name: account.name,
            job: account.job,
            state: account.state,
            rankEmblem: account.rankEmblem,
            rankEmblemNext: account.rankEmblem + 1,
            rankName: rank(account, false),
            rankNameNext: rank(account, true),
            avatarString: account.avatar,
            ignore_user: (req.state.social && req.state.social.players.get(account.id) || {}).ignore || [],
            // The chat socket: SocketHandler connects with this token (jwt) to the address.
            jwt: `${account.id}.${session}`,
            nodejs: req.nodejs,
            DSGVO_skipable: req.state.dsgvoSkipable,
            terms_accepted: account.termsAccepted,
            policy_accepted: account.policyAccepted,
            tutorial_step: account.tutorialStep === undefined ? -1 : account.tutorialStep,
            time: now,
        },
        min_version: minVersion(req.state),
    };
}

// The oldest client version served (JsonParser.checkForVersion): state.minVersion.
function minVersion(state) {
    return { android: state.minVersion, iOS: state.minVersion };
}

// XP needed for each rank emblem (index = emblem - 1) and for each training level.
const RANK_XP = [0, 30, 100, 250, 600];
const TRAINING_XP = 10;

// Called with (account, xp, credits) on every gain; route modules add theirs (e.g. the bank).
const gainHooks = [];
// Called with (account) after each new rank's popup; route modules add theirs (e.g. a special
// building that the rank makes available).
const rankHooks = [];

// Adds XP and credits; a new training level or rank queues its popup (answered by POPUP).
function gain(account, xp, credits) {
    const before = account.xp;
    account.xp += xp;
    account.credits += credits || 0;
    for (const hook of gainHooks) hook(account, xp, credits || 0);
    if (Math.floor(account.xp / TRAINING_XP) > Math.floor(before / TRAINING_XP)) {
        account.popups.push({ popupID: 2, text: `Du hast Ausbildungsstufe ${Math.floor(account.xp / TRAINING_XP)} erreicht!` });
    }
    while (account.rankEmblem < RANK_XP.length && account.xp >= RANK_XP[account.rankEmblem]) {
        account.rankEmblem++;
        account.popups.push({
            popupID: 9, title: rank(account, false)[1], job: account.job, state: account.state,
            rankEmblem: account.rankEmblem, dex: 2, int: 2, str: 2, slot: account.rankEmblem % 2 === 0,
            rankNumber: account.rankEmblem,
        });
        for (const hook of rankHooks) hook(account);
    }
}

// Functions (state, account) that route modules add (state.refreshParts): each brings the account up
// to date (e.g. a job whose time ran out is done) and returns fields of its own jobs (running
// timers, open operations, an event's task flag) for the refresh part. They run first, so the fields
// below show what they changed.
const sharedState = require('./state');
const { refreshParts } = sharedState;

// The "refresh" part of an answer (JsonParser.parseRefresh): what the overlay and main menu show.
function refresh(state, account) {
    const parts = Object.assign({}, ...refreshParts.map((part) => part(sharedState, account)));
    const next = RANK_XP[Math.min(account.rankEmblem, RANK_XP.length - 1)];
    const from = RANK_XP[account.rankEmblem - 1];
    return {
        time: Math.floor(Date.now() / 1000),
        popupCount: account.popups.length,
        job: account.job,
        state: account.state,
        rankEmblem: account.rankEmblem,
        avatarString: account.avatar,
        federalStateRank: rank(account, false),
        federalStateRankNum: account.rankEmblem,
        rank: account.id - 1000,
        credits: String(account.credits).replace(/\B(?=(\d{3})+(?!\d))/g, '.'),
        premium: account.premium,
        gifts: Object.values(account.hospitalGifts || {}).reduce((sum, n) => sum + n, 0),
        honor: account.honor,
        assistance: account.assistance,
        staminaDetails: { stamina: account.stamina, stamina_bar: 100 },
        staminaRecoveryCount: 0,
        bravery: account.bravery,
        xp: {
            current: account.xp, toNextRank: Math.max(0, next - account.xp),
            toNextTraining: TRAINING_XP - (account.xp % TRAINING_XP),
            percent: next > from ? Math.min(100, Math.floor((account.xp - from) * 100 / (next - from))) : 100,
        },
        team: account.team,
        dailyLogin: account.dailyLogin === 'due',
        operationTime: 0,
        operationDailyJob: 0,
        message: 0,
        achievement: 0,
        acceptInvite: 0,
        fight: 0,
        operationUser: [],
        activeOperations: [],
        activeTeamOperations: [],
        ...parts,
    };
}

module.exports = { RANK_XP, gain, gainHooks, rankHooks, refresh, minVersion, SESSION, STATES, departments, rank, nameTaken, sessionAccount, createAccount, login, refreshParts };
