// Game server stand-in (stubs/server): the department's jobs of a logged-in player, in the shapes
// the screens and JsonParser read: missions and the daily goal (MissionScreen). Each account's
// jobs are kept here (players, by account); a job whose time ran out is done when the account is
// next seen (settle), its reward queued as a popup. Stamina spent counts towards the daily goal.
'use strict';

const { sessionAccount, refresh, refreshParts, gain } = require('../accounts');

const players = new WeakMap();

const now = () => Math.floor(Date.now() / 1000);

function withSession(handler) {
    return (req) => {
        const account = sessionAccount(req);
        if (!account) return { session: false };
        settle(account);
        return handler(req, account, player(account));
    };
}

const exception = (text) => ({ exception: { text } });
// JsonParser.checkForException: type 1 opens MissingPremiumDialog, type 2 StaminaRecoveryDialog.
const MISSING_PREMIUM = { exception: { type: 1 } };
const MISSING_STAMINA = { exception: { type: 2 } };

function reward(image, amount) {
    return { image, amount: String(amount), tooltip: '', style: 1 };
}

// Gives XP and credits and queues a RewardPopUp (popupID 1) that lists them.
function rewardPopup(account, title, info, xp, credits) {
    gain(account, xp, credits);
    account.popups.push({
        popupID: 1, popupTitle: title, info,
        rewards: [reward('icon-xp', xp), reward('icon-currency-credits', credits)],
    });
}

const today = () => new Date().toISOString().slice(0, 10);

// The daily goal: stamina spent today; each goal reached pays its credits once.
const GOALS = [{ need: 20, credits: 500 }, { need: 50, credits: 1500 }, { need: 100, credits: 4000 }];

function spendStamina(account, p, amount) {
    account.stamina -= amount;
    if (p.goalDay !== today()) Object.assign(p, { goalDay: today(), staminaToday: 0 });
    const before = p.staminaToday;
    p.staminaToday += amount;
    for (const goal of GOALS) {
        if (before < goal.need && p.staminaToday >= goal.need) {
            rewardPopup(account, 'Tagesziel erreicht', `Du hast ${goal.need} Ausdauer verbraucht und erhältst:`, 0, goal.credits);
        }
    }
}

// ---------------------------------------------------------------- missions (Innendienst)

const MISSIONS = [
    ['Spind aufräumen', 'Dein Spind quillt über. Räume ihn auf, bevor der Wachleiter vorbeischaut.'],
    ['Schläuche pflegen', 'Die Schläuche vom letzten Einsatz müssen gewaschen, geprüft und aufgerollt werden.'],
    ['Fahrzeughalle fegen', 'In der Fahrzeughalle liegt noch Laub vom Herbststurm. Sorge für Ordnung.'],
    ['Atemschutz prüfen', 'Die Atemschutzgeräte brauchen ihre monatliche Prüfung. Kontrolliere Druck und Masken.'],
    ['Funkgeräte laden', 'Alle Handfunkgeräte müssen geladen und auf ihre Kanäle geprüft werden.'],
    ['Küchendienst', 'Die Wache hat Hunger. Koche für die Schicht ein ordentliches Mittagessen.'],
];
// Each offer: stamina, duration in seconds, premium to finish at once.
const OFFERS = [[2, 60, 1], [5, 150, 2], [10, 300, 3]];

function newMissions(p) {
    p.missions = OFFERS.map(([stamina, duration, finishPrice]) => {
        const [name, description] = MISSIONS[p.missionSeq % MISSIONS.length];
        return { id: `mission-${++p.missionSeq}`, stamina, duration, finishPrice, endtime: 0, name, description };
    });
}

function runningMission(p) {
    return p.missions.find((m) => m.endtime > 0);
}

const missionCredits = (account, m) => m.stamina * (40 + 20 * account.rankEmblem);
const missionXp = (m) => m.stamina * 3;

function detail(title, amount) {
    return { title, parts: [{ title: 'Grundwert', amount, base: true, id: 1 }], sum: amount };
}

function missionJson(account, m) {
    const credits = missionCredits(account, m);
    const xp = missionXp(m);
    return {
        id: m.id, stamina: m.stamina, staminaDetails: detail('Ausdauer', m.stamina), duration: m.duration,
        endtime: m.endtime, mission: { name: m.name, description: m.description },
        credits: { full: credits, creditsDetails: detail('Credits', credits) },
        xp: { full: xp, xpDetails: detail('Erfahrung', xp) },
        finishPrice: m.finishPrice, premium: 0, item: false, adWatched: 0,
    };
}

function finishMission(account, p, m) {
    rewardPopup(account, m.name, 'Du erhältst aus der Feuerwache folgende Belohnung:', missionXp(m), missionCredits(account, m));
    newMissions(p);
}

// MissionTab: the offers, or the running mission alone; no course.
function missionsAnswer(req, account, p) {
    const running = runningMission(p);
    return {
        help: 'Für den Innendienst wird deine Ausdauer benötigt. Du sammelst Erfahrung und Credits.',
        mission: (running ? [running] : p.missions).map((m) => missionJson(account, m)),
        course: null, can_watch_mission: false, can_watch_course: false,
        refresh: refresh(req.state, account),
    };
}

// ---------------------------------------------------------------- the account's jobs

function player(account) {
    if (!players.has(account)) {
        const p = { missionSeq: 0, goalDay: today(), staminaToday: 0 };
        newMissions(p);
        players.set(account, p);
    }
    return players.get(account);
}

// Finishes what ran out of time.
function settle(account) {
    const p = player(account);
    const mission = runningMission(p);
    if (mission && mission.endtime <= now()) finishMission(account, p, mission);
}

const secondsLeft = (endtime) => Math.max(0, endtime - now());

refreshParts.push((state, account) => {
    settle(account);
    const p = player(account);
    const mission = runningMission(p);
    return { missionTime: mission ? secondsLeft(mission.endtime) : 0 };
});

module.exports = {
    '/mobile/mission/view': withSession(missionsAnswer),

    '/mobile/mission/start/': withSession((req, account, p) => {
        if (runningMission(p)) return exception('Es läuft bereits ein Innendienst.');
        const m = p.missions.find((x) => x.id === req.params.mission);
        if (!m) return exception('Diesen Innendienst gibt es nicht mehr.');
        if (account.stamina < m.stamina) return MISSING_STAMINA;
        spendStamina(account, p, m.stamina);
        m.endtime = now() + m.duration;
        return missionsAnswer(req, account, p);
    }),

    // The spent stamina is lost.
    '/mobile/mission/cancel/': withSession((req, account, p) => {
        const m = runningMission(p);
        if (!m) return exception('Es läuft kein Innendienst.');
        m.endtime = 0;
        return missionsAnswer(req, account, p);
    }),

    // Finishes the running mission at once for its premium price.
    '/mobile/mission/finish': withSession((req, account, p) => {
        const m = runningMission(p);
        if (!m || m.id !== req.params.mission) return exception('Dieser Innendienst läuft nicht.');
        if (account.premium < m.finishPrice) return MISSING_PREMIUM;
        account.premium -= m.finishPrice;
        finishMission(account, p, m);
        return missionsAnswer(req, account, p);
    }),

    // DailyGoalTab: the stamina spent today against each goal.
    '/mobile/dailygoal/mission': withSession((req, account, p) => {
        const spent = p.goalDay === today() ? p.staminaToday : 0;
        return {
            help: 'Verbrauche Ausdauer im Innendienst und bei Einsätzen, um die Tagesziele zu erreichen.',
            goals: GOALS.map((g) => ({
                current: spent, need: g.need, reward: g.credits, value: g.credits,
                icon: 'icon-currency-credits', text: `${g.credits} Credits`,
            })),
            refresh: refresh(req.state, account),
        };
    }),
};
