// Game server stand-in (stubs/server): the event answers (season, contest, the Easter, Halloween
// and Christmas event dialogs, lotteries, magazine, patch notes), in the shapes the screens' own
// listeners and their data containers read (SeasonViewData, ViewContestData, RankingTabData,
// StageRewardOverviewData, EventDialogData...). Each goes to the session's account, whose event
// progress lives in account.events (made on first use); the rivals in rankings are the other
// registered accounts and the stand-in's own stations (RIVALS). Which events run is global state:
// state.globalEvents (the AJAX answer's list: the Tasks types) and state.eventSwitches (the
// season, the Christmas calendar and the magazine, which the refresh part carries).
'use strict';

const { sessionAccount, refresh, gain, rank } = require('../accounts');
const confirm = require('../confirm');
const state = require('../state');

// The event types of the AJAX answer's globalEvents (JsonParser.parseEvents).
const TYPE = { HAIX_LOTTERY: 15, LOTTERY: 18, HALLOWEEN: 19, XMAS: 20, FIGHT_LOTTERY: 21, EASTER: 22, EASTER_HUNTING: 23, HALLOWEEN_HUNTING: 26, EM: 30 };

// Switches for what the refresh part shows (false/0/'': not running): the season, the Christmas
// calendar, the magazine's seconds left and its one-time page, the path of an event's start page
// (InitialEventDialog, e.g. /mobile/xmas/task/initial) and the patch notes popup, each once per
// account, and the daily competition's text (its task, BEEF_BONUS).
state.eventSwitches = { season: false, calendar: false, magazine: 0, magazineInitial: false, initialDialog: '', patchnotes: false, dailyCompetition: '', ...state.eventSwitches };
const DAILY_COMPETITION = [
    { title: 'Platz 1', value: '+20% Credits' }, { title: 'Platz 2', value: '+15% Credits' },
    { title: 'Platz 3', value: '+10% Credits' }, { title: 'Platz 4-10', value: '+5% Credits' },
];
state.refreshParts.push((s, account) => {
    const ev = events(account);
    return {
        seasonCountdownActive: s.eventSwitches.season,
        eventXmasCalendar: s.eventSwitches.calendar,
        eventMagazine: s.eventSwitches.magazine,
        eventMagazine_initial: s.eventSwitches.magazineInitial && !account.magazineSeen && (account.magazineSeen = true),
        initial_event_dialog_url: s.eventSwitches.initialDialog && !account.initialDialogSeen && (account.initialDialogSeen = true) ? s.eventSwitches.initialDialog : '',
        // The daily competition's task (BEEF_BONUS) and its bonus table (BeefBonusDialog).
        dailyCompetition: s.eventSwitches.dailyCompetition || '',
        dailyCompetitionData: s.eventSwitches.dailyCompetition ? DAILY_COMPETITION : [],
        xmasDutyTime: ev.xmasDuty ? Math.max(0, Math.ceil((ev.xmasDuty.end - Date.now()) / 1000)) : 0,
        emDutyTime: ev.emDuty ? Math.max(0, Math.ceil((ev.emDuty.end - Date.now()) / 1000)) : 0,
    };
});

const AVATARS = ['1,0,2,1,1,1,1,2,1', '0,1,1,2,2,1,1,1,2', '1,1,3,1,2,2,1,1,1', '0,0,1,3,1,1,2,2,1'];
// The stand-in's own stations: other players in rankings, with their points per event.
const RIVALS = [
    { id: 901, name: 'Wache Nord', job: 0, state: 2, emblem: 3, honor: 840, season: 1450, daily: 120, contest: 42, hunting: 3100, em: 2600, toboggan: 1900 },
    { id: 902, name: 'Florian 12', job: 1, state: 9, emblem: 2, honor: 610, season: 980, daily: 95, contest: 31, hunting: 2200, em: 1800, toboggan: 1400 },
    { id: 903, name: 'Löschzug3', job: 0, state: 13, emblem: 2, honor: 450, season: 620, daily: 60, contest: 18, hunting: 1300, em: 900, toboggan: 700 },
    { id: 904, name: 'Blaulicht', job: 1, state: 5, emblem: 1, honor: 220, season: 240, daily: 20, contest: 7, hunting: 500, em: 350, toboggan: 260 },
];
const TEAMS = [
    { id: 71, name: 'Team Rot', member: 12, max_member: 20, logo: { frame: { current: 0, color: 1 }, background: { color: 2 }, middle: { current: 1, color: 0 } }, contest: 310 },
    { id: 72, name: 'Brandschutz', member: 8, max_member: 15, logo: { frame: { current: 1, color: 0 }, background: { color: 1 }, middle: { current: 2, color: 2 } }, contest: 190 },
    { id: 73, name: 'Wasserwerfer', member: 5, max_member: 10, logo: { frame: { current: 2, color: 2 }, background: { color: 0 }, middle: { current: 0, color: 1 } }, contest: 75 },
];
const PAGE = 5;

// The event progress of an account.
function events(account) {
    if (!account.events) {
        account.events = { seasonRewarded: [], seasonPass: false, videos: 0 };
    }
    return account.events;
}

// Every answer carries the refresh part (server.js adds the running events).
function withSession(handler) {
    return (req) => {
        const account = sessionAccount(req);
        if (!account) return { session: false };
        const answer = handler(req, account, events(account));
        if (typeof answer === 'string' || answer.exception || answer.confirm) return answer;
        return { ...answer, refresh: refresh(req.state, account) };
    };
}

function error(text) {
    return { exception: { text } };
}

function date(daysAgo) {
    const d = new Date(Date.now() - daysAgo * 86400000);
    return `${String(d.getDate()).padStart(2, '0')}.${String(d.getMonth() + 1).padStart(2, '0')}.${d.getFullYear()}`;
}

// The players of a ranking: every registered account with a name and the rivals, as
// UserEntryData reads them, each with its points of the given key.
function players(req, value) {
    const list = [];
    for (const a of req.state.accounts.values()) {
        if (!a.name) continue;
        list.push({
            id: a.id, name: a.name, job: a.job, federalStateRank: rank(a, false), federalStateRankNumber: a.rankEmblem,
            honor: a.honor, avatar: a.avatar || AVATARS[0], teamName: a.teamName || '', emailConfirmed: 1, points: value(a, events(a)),
        });
    }
    for (const r of RIVALS) {
        list.push({
            id: r.id, name: r.name, job: r.job, federalStateRank: rank({ job: r.job, rankEmblem: r.emblem }, false),
            federalStateRankNumber: r.emblem, honor: r.honor, avatar: AVATARS[r.id % AVATARS.length], teamName: '',
            emailConfirmed: 1, points: value(r, null),
        });
    }
    return list.sort((a, b) => b.points - a.points || a.id - b.id).map((p, i) => ({ ...p, rank: i + 1 }));
}

// One page of a ranking (RankingPageData): page (1-based; below 1 is the first), self (the page
// with the account) or SearchParam (the page with the first matching name).
function rankingPage(list, params, account) {
    let index = Math.max(1, Number(params.page) || 1);
    if (params.self === 'true') {
        index = Math.floor(Math.max(0, list.findIndex((e) => e.id === account.id)) / PAGE) + 1;
    } else if (params.SearchParam !== undefined) {
        const found = list.findIndex((e) => e.name.toLowerCase().includes(params.SearchParam.trim().toLowerCase()));
        if (found < 0 || !params.SearchParam.trim()) return null;
        index = Math.floor(found / PAGE) + 1;
    }
    const count = Math.max(1, Math.ceil(list.length / PAGE));
    index = Math.min(index, count);
    const start = (index - 1) * PAGE;
    return {
        page: { index, start: start + 1, end: Math.min(list.length, start + PAGE), count, entryLimit: PAGE },
        entries: list.slice(start, start + PAGE),
    };
}

// A reward popup (RewardPopUp, RewardData): rewards [{image, amount}] or items.
function rewardPopup(title, info, rewards) {
    return {
        popupID: 1, popupTitle: title, info,
        rewards: rewards.map((r) => (r.item ? { item: r.item, style: 2, tooltip: '' } : { image: r.image, amount: String(r.amount), tooltip: '', style: 1 })),
    };
}

// Gives credits, xp and premium of a reward list [{image, amount, kind}].
function grant(account, rewards) {
    let xp = 0;
    let credits = 0;
    for (const r of rewards) {
        if (r.kind === 'xp') xp += r.amount;
        if (r.kind === 'credits') credits += r.amount;
        if (r.kind === 'premium') account.premium += r.amount;
    }
    gain(account, xp, credits);
}

const CREDITS = (amount) => ({ image: 'icon-currency-credits', amount, kind: 'credits' });
const XP = (amount) => ({ image: 'icon-xp', amount, kind: 'xp' });
const PREMIUM = (amount) => ({ image: 'icon-currency-premium', amount, kind: 'premium' });

// ---------------------------------------------------------------- season

// The reward track: free and premium rewards by the season points they need.
const SEASON_REWARDS = [100, 250, 500, 1000, 2000].flatMap((need, i) => [
    { id: `f${i + 1}`, need, premium: false, reward: i % 2 ? XP(20 * (i + 1)) : CREDITS(500 * (i + 1)) },
    { id: `p${i + 1}`, need, premium: true, reward: i % 2 ? PREMIUM(5 * (i + 1)) : CREDITS(1500 * (i + 1)) },
]);
const SEASON_PASS_COST = 500;
const SEASON_DAYS = 28;
const VIDEOS_PER_DAY = 5;

function seasonPoints(account) {
    return account.seasonPoints || 0;
}

function seasonView(req, account, ev) {
    const points = seasonPoints(account);
    const ranking = players(req, (a) => (a.season !== undefined ? a.season : seasonPoints(a)));
    const own = ranking.find((e) => e.id === account.id);
    const end = new Date();
    end.setHours(23, 59, 0, 0);
    end.setDate(end.getDate() + SEASON_DAYS - 1 - (end.getDate() % SEASON_DAYS));
    return {
        text: 'Sammle in dieser Saison Saisonpunkte mit Einsätzen, Diensten und Übungen. Jede erreichte Stufe bringt eine Belohnung, mit dem Premium-Pass eine zweite.',
        seasonRank: own ? `${own.rank}.` : '-',
        seasonPoints: String(points),
        points,
        bonus: 0,
        seasonPassPremiumCost: SEASON_PASS_COST,
        endtime: end.getTime(),
        posttime: end.getTime() + 2 * 86400000,
        doneRewards: SEASON_REWARDS.filter((r) => !r.premium && points >= r.need).length,
        percent: Math.min(100, points * 100 / SEASON_REWARDS[SEASON_REWARDS.length - 1].need),
        hasPassPremium: ev.seasonPass,
        rewards: SEASON_REWARDS.map((r) => ({
            id: r.id, need: `${r.need}`, needInt: r.need, premium: r.premium, done: points >= r.need,
            rewarded: ev.seasonRewarded.includes(r.id),
            canReward: points >= r.need && (!r.premium || ev.seasonPass) && !ev.seasonRewarded.includes(r.id),
            rewardType: r.reward.kind === 'xp' ? 2 : 1, rewardValue: String(r.reward.amount), icon: r.reward.image,
        })),
    };
}

function seasonRanking(req, account, daily) {
    return players(req, (a) => (a.season !== undefined ? (daily ? a.daily : a.season) : (daily ? a.seasonPointsToday || 0 : seasonPoints(a))));
}

Object.assign(module.exports, {
    '/mobile/season/view': withSession((req, account, ev) => seasonView(req, account, ev)),

    // SeasonViewTab: the premium pass, bought with premium currency.
    '/mobile/season/pass': withSession((req, account, ev) => {
        if (ev.seasonPass) return error('Du hast den Premium-Pass bereits.');
        const refused = confirm.spend(req, account, SEASON_PASS_COST);
        if (refused) return refused;
        ev.seasonPass = true;
        return seasonView(req, account, ev);
    }),

    // SeasonViewTab: one reward of the track (reward: its id).
    '/mobile/season/reward': withSession((req, account, ev) => {
        const r = SEASON_REWARDS.find((x) => x.id === req.params.reward);
        if (!r) return error('Diese Belohnung gibt es nicht.');
        if (ev.seasonRewarded.includes(r.id)) return error('Diese Belohnung hast du bereits abgeholt.');
        if (seasonPoints(account) < r.need) return error(`Dafür brauchst du ${r.need} Saisonpunkte.`);
        if (r.premium && !ev.seasonPass) return error('Diese Belohnung gibt es nur mit dem Premium-Pass.');
        ev.seasonRewarded.push(r.id);
        grant(account, [r.reward]);
        return { reward: rewardPopup('Saisonbelohnung', `Belohnung für ${r.need} Saisonpunkte:`, [r.reward]) };
    }),

    '/mobile/season/rewards': withSession(() => ({
        titleBadge: 'Saisonabzeichen',
        textBadge: 'Die besten Wachen der Saison erhalten ein Abzeichen für ihr Profil.',
        titleSet: 'Saisonkleidung',
        textSet: 'Die Teile der Saisonkleidung gibt es auf der Belohnungsleiste.',
        badges: [1, 2, 3].map((n) => ({ name: `Platz ${n}`, img: 'icon-badge', text: `Für Platz ${n} der Saison.` })),
        items: [1, 2, 3].map((n) => ({
            itemCategory: 1, itemID: 700 + n, itemObjectID: 700 + n, itemQuality: n, itemImgID: `set-season-${n}`,
            itemType: n, itemTypeString: ['Helm', 'Jacke', 'Stiefel'][n - 1], itemName: `Saison-${['Helm', 'Jacke', 'Stiefel'][n - 1]}`, setItem: true,
        })),
    })),

    // SeasonHighscoreTab: type 0 the whole season, 1 today.
    '/mobile/season/highscore': withSession((req, account) => {
        const type = Number(req.params.type) === 1 ? 1 : 0;
        const page = rankingPage(seasonRanking(req, account, type === 1), req.params, account);
        if (!page) return error('Kein Spieler mit diesem Namen gefunden.');
        return { type, page: page.page, users: page.entries.map((e) => ({ ...e, seasonPoints: e.points })) };
    }),

    // SeasonVideoTab: no video reward comes from the desktop (no ad is loaded there).
    '/mobile/season/video': withSession((req, account, ev) => ({
        cooldownLeft: secondsToMidnight(),
        watchedVideos: ev.videos,
        videosPerDay: VIDEOS_PER_DAY,
        watchedAll: ev.videos >= VIDEOS_PER_DAY,
        canWatch: ev.videos < VIDEOS_PER_DAY,
        titleVideo: 'Saisonpunkte per Video',
        textVideo: `Jedes Video bringt dir 10 Saisonpunkte, bis zu ${VIDEOS_PER_DAY} am Tag.`,
    })),

    '/mobile/season/points': withSession(() => ({
        points: [
            { info: 'Einsatz abgeschlossen', points: '+10', img: 'icon-notification-mission-running' },
            { info: 'Dienst beendet', points: '+5', img: 'icon-notification-department-running' },
            { info: 'Übung beendet', points: '+3', img: 'icon-notification-training-running' },
            { info: 'Duell gewonnen', points: '+2', img: 'icon-notification-duel' },
        ],
    })),

    // SeasonDailyWinnerTab: the best station of each past day, then today's leader.
    '/mobile/season/daily': withSession((req, account) => {
        const today = seasonRanking(req, account, true);
        const users = [0, 1, 2, 3].map((day) => {
            const winner = day === 0 ? today[0] : RIVALS[(day - 1) % RIVALS.length];
            const entry = day === 0 ? winner : players(req, (a) => (a.id === winner.id ? 1 : 0))[0];
            return { ...entry, rank: 1, seasonPoints: day === 0 ? winner.points : RIVALS[(day - 1) % RIVALS.length].daily, date: day === 0 ? 'heute' : date(day) };
        });
        return {
            title: 'Tageswertung',
            text: 'Wer an einem Tag die meisten Saisonpunkte sammelt, gewinnt die Tageswertung.',
            infoText: 'Die Tageswertung endet um Mitternacht.',
            titleReward: 'Belohnung des Tagessiegers',
            rewards: [{ value: '5.000', icon: 'icon-currency-credits' }, { value: '25', icon: 'icon-currency-premium' }, { value: '100', icon: 'icon-xp' }],
            page: { index: 1, start: 1, end: users.length, count: 1, entryLimit: users.length },
            users,
        };
    }),
});

function secondsToMidnight() {
    const now = new Date();
    const midnight = new Date(now);
    midnight.setHours(24, 0, 0, 0);
    return Math.ceil((midnight - now) / 1000);
}

// ---------------------------------------------------------------- contest

const CONTEST_STAGES = [
    { label: 'Platz 1', rewards: [CREDITS(10000), PREMIUM(50)] },
    { label: 'Platz 2-3', rewards: [CREDITS(5000), PREMIUM(25)] },
    { label: 'Platz 4-10', rewards: [CREDITS(2500)] },
];

// The contest's count of an account (account.contestValue) and what counted (account.contestLog:
// [{text, date, value}]), kept by the answers that count for the contest.
function contestValue(account) {
    return account.contestValue || 0;
}

function contestDuration() {
    return `Der Wettbewerb endet in ${Math.ceil(secondsToMidnight() / 3600)} Stunden.`;
}

// The contest's team ranking; progress is the percent that TeamEntryView shows as "Ausbau".
function teamRanking(req, account) {
    const list = TEAMS.map((t) => ({ ...t }));
    if (account.team) {
        list.push({ id: 70, name: account.teamName || 'Deine Wache', member: 1, max_member: 10, logo: TEAMS[0].logo, contest: contestValue(account) });
    }
    return list.sort((a, b) => b.contest - a.contest).map((t, i) => ({
        id: t.id, name: t.name, member: t.member, max_member: t.max_member, rank: i + 1, score: t.contest,
        contestValue: t.contest, progress: Math.min(100, Math.round(t.member * 100 / t.max_member)), emblem: JSON.stringify(t.logo),
    }));
}

function contestList(req, account, team, params) {
    if (team) {
        const list = teamRanking(req, account);
        return rankingPage(list, params, account);
    }
    const list = players(req, (a) => (a.contest !== undefined ? a.contest : contestValue(a)));
    return rankingPage(list.map((e) => ({ ...e, contestValue: e.points })), params, account);
}

Object.assign(module.exports, {
    '/mobile/contest/view': withSession((req, account, ev) => {
        const own = players(req, (a) => (a.contest !== undefined ? a.contest : contestValue(a))).find((e) => e.id === account.id);
        return {
            img: 'header-contest', name: 'Wettbewerb: Einsatzmarathon',
            text: 'Schließe so viele Einsätze wie möglich ab. Die besten Spieler und Teams gewinnen Credits und Florianstaler.',
            text_duration_header: 'Verbleibende Zeit', text_duration: 'bis Mitternacht', countdown: secondsToMidnight(),
            score: {
                header: 'Dein Stand',
                list: [
                    { text: 'Abgeschlossene Einsätze:', coloredText: String(contestValue(account)), color: 'green' },
                    { text: 'Dein Platz:', coloredText: own ? `${own.rank}.` : '-', color: 'orange' },
                    { text: 'Einträge im Protokoll:', coloredText: String((account.contestLog || []).length), color: 'blue' },
                ],
            },
            achievements: [1, 2, 3].map((stage) => ({ id: 40, stage, name: `Marathon ${stage}`, description: `Erreiche Platz ${4 - stage} in einem Wettbewerb.`, date: '' })),
        };
    }),

    // HighscoreContestTab: highscore 1 the teams, 0 the players; page -1 the own page.
    '/mobile/contest/highscore': withSession((req, account) => {
        const team = req.params.highscore === '1';
        const params = Number(req.params.page) < 1 ? { self: 'true' } : req.params;
        const page = contestList(req, account, team, params);
        return { highscoreTeam: team, page: page.page, [team ? 'team' : 'user']: page.entries, durationText: contestDuration() };
    }),

    // HistoryContestTab: the final ranking of the last contest.
    '/mobile/contest/history': withSession((req, account) => {
        const team = req.params.history === '1';
        const list = team ? TEAMS.map((t, i) => ({ id: t.id, name: t.name, member: t.member, max_member: t.max_member, rank: i + 1, contestValue: t.contest * 2, emblem: JSON.stringify(t.logo) }))
            : players(req, (a) => (a.contest !== undefined ? a.contest * 2 : 0)).map((e) => ({ ...e, contestValue: e.points }));
        const page = rankingPage(list, Number(req.params.page) < 1 ? {} : req.params, account);
        return { historyTeam: team, page: page.page, [team ? 'team' : 'user']: page.entries, durationText: `Wettbewerb vom ${date(7)}` };
    }),

    // TeamContestTab: the members of the player's team.
    '/mobile/contest/team': withSession((req, account) => {
        const members = [...req.state.accounts.values()].filter((a) => a.name && a.team && (a === account || (account.teamName && a.teamName === account.teamName)));
        return {
            member: members.sort((a, b) => contestValue(b) - contestValue(a)).map((a, i) => ({
                id: a.id, name: a.name, job: a.job, federalStateRank: rank(a, false), federalStateRankNumber: a.rankEmblem,
                rank: i + 1, honor: a.honor, avatar: a.avatar || AVATARS[0], contestValue: contestValue(a), teamRankIcon: 'icon-rank-player', specialization: '0',
            })),
        };
    }),

    // RewardsContestTab: reward 1 the team rewards, 0 the player rewards.
    '/mobile/contest/reward': withSession((req) => {
        const team = req.params.reward === '1';
        return {
            rewardTeam: team,
            durationText: contestDuration(),
            topInformation: team ? 'Belohnungen für jedes Mitglied der besten Teams' : 'Belohnungen für die besten Spieler',
            bottomInformation: 'Die Belohnungen kommen nach dem Ende des Wettbewerbs ins Postfach.',
            overview: {
                info: 'Platzierung', infoBottom: false,
                stages: CONTEST_STAGES.map((s, i) => ({
                    stageLabel: s.label, labelWidth: 0.3, rewardWidth: 0.35, maxRewards: 2, highlight: i === 0,
                    rewards: s.rewards.map((r) => ({ image: r.image, amount: String(team ? r.amount / 2 : r.amount), tooltip: '' })),
                })),
            },
        };
    }),

    // LogContestTab: what counted for the contest (account.contestLog, newest first).
    '/mobile/contest/log': withSession((req, account) => ({
        log: (account.contestLog || []).map((l) => ({ text: l.text, date: l.date, value: l.value })),
        emptyText: 'Noch keine Einträge in diesem Wettbewerb.',
    })),
});

// ---------------------------------------------------------------- event dialogs (Easter, Halloween, Christmas)

// The tasks of each event: what they count (account.eventProgress[event][id], kept by the answers
// that count for the event), how many, the premium to finish one early, and the rewards.
const EVENT_TASKS = [
    { id: 1, name: 'Einsatzbereit', toDo: 'Schließe %n Einsätze ab.', needed: 10, premium: 0, rewards: { xp: 50, credits: 2000 } },
    { id: 2, name: 'Im Dienst', toDo: 'Beende %n Dienste.', needed: 5, premium: 0, rewards: { credits: 3000 } },
    { id: 3, name: 'Übung macht den Meister', toDo: 'Beende %n Übungen.', needed: 8, premium: 30, rewards: { xp: 80, premium: 5 } },
    { id: 4, name: 'Zwischenziel', toDo: 'Sammle %n Eventpunkte.', needed: 100, premium: 60, rewards: { xp: 150, credits: 5000, premium: 10 } },
];
const EVENT_NAMES = {
    easter: { title: 'Ostern', icon: 'icon-easter-event', vehicle: 'Osterhasen-LF', type: TYPE.EASTER },
    halloween: { title: 'Halloween', icon: 'icon-notification-halloween', vehicle: 'Kürbis-TLF', type: TYPE.HALLOWEEN },
    xmas: { title: 'Weihnachten', icon: 'icon-xmas-calendar', vehicle: 'Weihnachts-DLK', type: TYPE.XMAS },
};

function eventRunning(s, type) {
    return s.globalEvents.some((e) => e.type === type && e.endtime > 0);
}

function eventTasks(account, ev, key) {
    const progress = (account.eventProgress || {})[key] || {};
    const done = ev[`${key}Done`] || (ev[`${key}Done`] = []);
    return EVENT_TASKS.map((t) => {
        const current = Math.min(t.needed, Number(progress[t.id]) || 0);
        return {
            id: t.id, name: t.name, toDo: t.toDo.replace('%n', t.needed), info: `${t.name}: ${t.toDo.replace('%n', t.needed)}`,
            icon: `${EVENT_NAMES[key].icon}.png`, current, needed: t.needed, done: done.includes(t.id),
            premium_cost: !done.includes(t.id) && current < t.needed ? t.premium : 0,
            rewards: t.rewards,
            steps: [{ progress: 0.5, icon: 'icon-gift', tooltip: 'Halbzeit' }],
        };
    });
}

function eventOverview(req, account, ev, key) {
    if (!eventRunning(req.state, EVENT_NAMES[key].type)) return error(`Das ${EVENT_NAMES[key].title}-Event läuft gerade nicht.`);
    const tasks = eventTasks(account, ev, key);
    const done = tasks.filter((t) => t.done).length;
    const event = {
        eventInfo: {
            text: `${EVENT_NAMES[key].title}: Erfülle alle Aufgaben und sichere dir das ${EVENT_NAMES[key].vehicle}!`,
            percent: Math.floor(done * 100 / tasks.length),
            infoText: `Wer alle Aufgaben erfüllt, erhält das ${EVENT_NAMES[key].vehicle}.`,
            vehicleID: '12', vehicleName: EVENT_NAMES[key].vehicle, boni1: '+10% Löschleistung', boni2: '+5% Erfahrung', additional: '',
        },
        tasks,
    };
    // XmasDialog reads the Christmas overview under "xmas", EventTaskDialog under "event".
    return key === 'xmas' ? { event, xmas: event } : { event };
}

// EventTaskView: a reached task's reward, or a task finished early with premium (id).
function eventReward(req, account, ev, key) {
    if (!eventRunning(req.state, EVENT_NAMES[key].type)) return error(`Das ${EVENT_NAMES[key].title}-Event läuft gerade nicht.`);
    const task = eventTasks(account, ev, key).find((t) => t.id === Number(req.params.id));
    if (!task) return error('Diese Aufgabe gibt es nicht.');
    if (task.done) return error('Diese Belohnung hast du bereits abgeholt.');
    if (task.current < task.needed) {
        const refused = confirm.spend(req, account, task.premium_cost);
        if (refused) return refused;
    }
    ev[`${key}Done`].push(task.id);
    const r = task.rewards;
    account.premium += r.premium || 0;
    gain(account, r.xp || 0, r.credits || 0);
    // While the Haix lottery runs, each reward brings lottery tickets (HaixLotteryPopup).
    if (eventRunning(req.state, TYPE.HAIX_LOTTERY)) {
        ev.lotteryTickets = (ev.lotteryTickets || 0) + 2;
        account.popups.push({ popupID: 17, sum: ev.lotteryTickets, last: 2, items: [LOTTERY_PRIZE] });
    }
    return { infoMessage: `Belohnung für "${task.name}" erhalten.` };
}

// The Haix lottery's prize (an Equipment item, ItemData.createItem).
const LOTTERY_PRIZE = { itemCategory: 0, itemID: 801, itemObjectID: 801, itemQuality: 4, itemImgID: 'item-stiefel', itemType: 6, itemTypeString: 'Stiefel', itemName: 'Einsatzstiefel' };

// InitialEventDialog: the event's start page (refresh initial_event_dialog_url names the path).
function eventInitial(req, account, key) {
    return {
        eventInitial: {
            header: key === 'xmas' ? 'weihnachten-header_mobile.jpg' : 'halloweenHeader.jpg',
            text: `Das ${EVENT_NAMES[key].title}-Event hat begonnen! Erfülle die Aufgaben, sammle das Event-Set und hol dir das ${EVENT_NAMES[key].vehicle}.`,
            setName: `${EVENT_NAMES[key].title}-Set`,
            set: [1, 2].map((n) => ({ itemCategory: 1, itemID: 810 + n, itemObjectID: 810 + n, itemQuality: 3, itemImgID: `set-${key}-${n}`, itemType: n, itemName: `${EVENT_NAMES[key].title}-Teil ${n}`, setItem: true })),
            achievement: `${EVENT_NAMES[key].title}-Held`, achievement_id: 50,
            vehiclereward: { vehicleID: '12', vehicleName: EVENT_NAMES[key].vehicle, boni1: '+10% Löschleistung', boni2: '+5% Erfahrung', text: '', percent: 0 },
        },
    };
}

function page(title, body) {
    return `<!DOCTYPE html><html><head><meta charset="utf-8"><title>${title}</title></head><body><h1>${title}</h1>${body}</body></html>`;
}

for (const key of Object.keys(EVENT_NAMES)) {
    const base = key === 'xmas' ? '/mobile/xmas/task' : `/mobile/${key}/${key === 'easter' ? 'task' : 'halloween'}`;
    module.exports[`${base}/view`] = withSession((req, account, ev) => eventOverview(req, account, ev, key));
    module.exports[`${base}/reward`] = withSession((req, account, ev) => eventReward(req, account, ev, key));
    if (key !== 'easter') module.exports[`${base}/initial`] = withSession((req, account) => eventInitial(req, account, key));
}

// The refresh asks the player's new popups: the patch notes once per account (popupID 28), the
// Christmas market as a new map building once the Christmas event runs (popupID 36).
state.refreshParts.push((s, account) => {
    if (s.eventSwitches.patchnotes && !account.patchnotesSeen) {
        account.patchnotesSeen = true;
        account.popups.push({ popupID: 28 });
    }
    if (eventRunning(s, TYPE.XMAS) && !account.xmasMarketSeen) {
        account.xmasMarketSeen = true;
        account.popups.push({
            popupID: 36, building_id: 'xmas-market', name: 'Weihnachtsmarkt', description: 'Auf dem Weihnachtsmarkt warten der Wasserdienst und die Rodelbahn.',
            bonusTitle: 'Bonus', bonusText: 'Jeder Wasserdienst bringt Wasser für die Rodelbahn deines Teams.',
        });
    }
    return {};
});

Object.assign(module.exports, {
    // The web pages (WebViewController.showHTML; the desktop start shows none of them).
    '/mobile/lottery/premium/view': withSession((req, account, ev) => page('Lotterie', `<p>Deine Lose: ${ev.lotteryTickets || 0}</p>`)),
    '/mobile/fightlottery/premium/view': withSession((req, account, ev) => page('Duell-Lotterie', `<p>Deine Lose: ${ev.fightTickets || 0}</p>`)),
    '/mobile/magazine/magazine/view': withSession((req, account) => page('Feuerwehr-Magazin', `<p>Neues aus ${rank(account, false)[1]}s Wache.</p>`)),
    '/mobile/patchnotes/view': withSession(() => page('Patchnotes', '<ul><li>Neue Events</li><li>Fehlerbehebungen</li></ul>')),
});

// ---------------------------------------------------------------- Christmas market and calendar

// The team's toboggan run (state kept per team: the account's teamName, or the account alone).
const xmasTeams = new Map();
const TOBOGGAN = { stages: 5, needed: 100, waterNeed: 50, manpowerMax: 10, manpowerNeed: 3, manpowerMinutes: 10, cooldown: 300, perShot: 25, refillPremium: 10, firePremium: 5, cdPremium: 5 };
const DUTY_STEPS = [{ stage: 1, water: 20, minutes: 30 }, { stage: 2, water: 45, minutes: 60 }, { stage: 3, water: 100, minutes: 120 }];

function teamKey(account) {
    return account.teamName ? `team:${account.teamName}` : `account:${account.id}`;
}

function toboggan(account) {
    const key = teamKey(account);
    if (!xmasTeams.has(key)) xmasTeams.set(key, { stage: 1, current: 0, water: 0, cooldownEnd: 0, members: new Map() });
    const team = xmasTeams.get(key);
    if (!team.members.has(account.id)) team.members.set(account.id, { piste: 0, water: 0, manpower: TOBOGGAN.manpowerMax, manpowerAt: Date.now() });
    const me = team.members.get(account.id);
    // Manpower comes back by one every manpowerMinutes up to its maximum.
    const step = TOBOGGAN.manpowerMinutes * 60000;
    while (me.manpower < TOBOGGAN.manpowerMax && Date.now() - me.manpowerAt >= step) {
        me.manpower++;
        me.manpowerAt += step;
    }
    if (me.manpower >= TOBOGGAN.manpowerMax) me.manpowerAt = Date.now();
    return { team, me };
}

// A finished water duty (its end passed, or finished early) brings its water to the team's run,
// and the team's open market screens hear of it over the socket (xmas-water-increase).
function settleDuty(req, account, ev, early) {
    if (!ev.xmasDuty || (!early && ev.xmasDuty.end > Date.now())) return false;
    const { team, me } = toboggan(account);
    team.water += ev.xmasDuty.water;
    me.water += ev.xmasDuty.water;
    emitTeam(req.state, account, { 'xmas-water-increase': ev.xmasDuty.water });
    ev.xmasDuty = null;
    return true;
}

function emitTeam(s, account, data) {
    if (!s.io) return;
    for (const a of s.accounts.values()) {
        if (a === account || (account.teamName && a.teamName === account.teamName)) s.io.to(`account:${a.id}`).emit('refresh', JSON.stringify(data));
    }
}

function tobogganRewards(stage) {
    return {
        popupID: 1, popupTitle: `Belohnung für Stufe ${stage}`, info: '',
        rewards: [CREDITS(1000 * stage), XP(25 * stage), PREMIUM(2 * stage)].map((r) => ({ image: r.image, amount: String(r.amount), tooltip: '', style: 1 })),
        additional: { maxRewards: 3 },
    };
}

function tobogganView(req, account) {
    const { team, me } = toboggan(account);
    const cooldown = Math.max(0, Math.ceil((team.cooldownEnd - Date.now()) / 1000));
    return {
        can_watch_xmas_snow: false,
        data: {
            cooldown, endtime: Math.floor(team.cooldownEnd / 1000), cd_premium: TOBOGGAN.cdPremium,
            cd_text: 'Die Schneekanone kühlt ab. Danach kann dein Team wieder Schnee aufschütten.',
            current: team.current, needed: TOBOGGAN.needed, stage: `Stufe ${team.stage} von ${TOBOGGAN.stages}`,
            water: team.water, waterNeed: TOBOGGAN.waterNeed,
            manpower: me.manpower, manpowerMax: TOBOGGAN.manpowerMax, manpowerNeed: TOBOGGAN.manpowerNeed,
            manpowerRefresh: TOBOGGAN.manpowerMinutes * 60,
            manpowerCD: me.manpower < TOBOGGAN.manpowerMax ? Math.ceil((me.manpowerAt + TOBOGGAN.manpowerMinutes * 60000 - Date.now()) / 1000) : 0,
            manpowerDescription: `Jeder Schuss braucht ${TOBOGGAN.manpowerNeed} Arbeitskraft und ${TOBOGGAN.waterNeed} Liter Wasser.`,
            refill_premium: TOBOGGAN.refillPremium, fire_premium: TOBOGGAN.firePremium,
            rewards: tobogganRewards(team.stage),
        },
    };
}

function dutyView(req, account, ev) {
    settleDuty(req, account, ev, false);
    const d = ev.xmasDuty;
    const remaining = d ? Math.max(0, Math.ceil((d.end - Date.now()) / 1000)) : 0;
    return {
        can_watch_xmas_water: false,
        duty: {
            id: d ? String(d.id) : '0',
            description: 'Hilf beim Wasserdienst auf dem Weihnachtsmarkt. Das Wasser geht an die Schneekanone deines Teams.',
            durationText: 'Wähle die Dauer des Dienstes:',
            active: !!d, active_step: d ? d.stage : 0, duration: d ? d.minutes * 60 : 0, remaining,
            endtimeText: d ? new Date(d.end).toLocaleString('de-DE') : '',
            premium: Math.max(1, Math.ceil(remaining / 600)),
            currentSetBonus: '0%', adWatched: 0, set: [],
            setToolTip: { title: 'Weihnachtsset', parts: [['Mütze', '+5%'], ['Schal', '+5%']] },
            steps: DUTY_STEPS.map((s) => ({
                stage: s.stage, water: s.water, minutes: s.minutes, timeText: `${s.minutes} Min.`,
                waterTooltip: { title: 'Wasser', sum: s.water, sumFormatted: `${s.water} l`, parts: [{ title: 'Dienst', amount: s.water, amountFormatted: `${s.water} l`, base: true, id: 1 }] },
            })),
        },
    };
}

function xmasRunning(req) {
    return eventRunning(req.state, TYPE.XMAS) ? null : error('Der Weihnachtsmarkt hat gerade geschlossen.');
}

Object.assign(module.exports, {
    '/mobile/xmas/piste/view': withSession((req, account, ev) => xmasRunning(req) || (settleDuty(req, account, ev, false), tobogganView(req, account))),

    // TobogganTab: the snow cannon fires with the team's water and the player's manpower (or
    // premium for missing manpower); the run then cools down.
    '/mobile/xmas/piste/hit': withSession((req, account) => {
        const closed = xmasRunning(req);
        if (closed) return closed;
        const { team, me } = toboggan(account);
        if (team.cooldownEnd > Date.now()) return error('Die Schneekanone kühlt noch ab.');
        if (team.water < TOBOGGAN.waterNeed) return error(`Dein Team braucht ${TOBOGGAN.waterNeed} Liter Wasser für einen Schuss.`);
        if (me.manpower < TOBOGGAN.manpowerNeed) {
            const refused = confirm.spend(req, account, TOBOGGAN.firePremium);
            if (refused) return refused;
        } else {
            if (me.manpower >= TOBOGGAN.manpowerMax) me.manpowerAt = Date.now();
            me.manpower -= TOBOGGAN.manpowerNeed;
        }
        team.water -= TOBOGGAN.waterNeed;
        team.current += TOBOGGAN.perShot;
        me.piste += TOBOGGAN.perShot;
        team.cooldownEnd = Date.now() + TOBOGGAN.cooldown * 1000;
        if (team.current >= TOBOGGAN.needed) {
            // A finished stage pays its rewards to the members (as a popup) and the next begins.
            const stage = team.stage;
            for (const a of req.state.accounts.values()) {
                if (!team.members.has(a.id)) continue;
                grant(a, [CREDITS(1000 * stage), XP(25 * stage), PREMIUM(2 * stage)]);
                a.popups.push(tobogganRewards(stage));
            }
            team.stage = Math.min(TOBOGGAN.stages, stage + 1);
            team.current = 0;
        }
        emitTeam(req.state, account, { 'team-boss-reload': 1 });
        return tobogganView(req, account);
    }),

    '/mobile/xmas/piste/manpower': withSession((req, account) => {
        const { me } = toboggan(account);
        if (me.manpower >= TOBOGGAN.manpowerMax) return error('Deine Arbeitskraft ist schon voll.');
        const refused = confirm.spend(req, account, TOBOGGAN.refillPremium);
        if (refused) return refused;
        me.manpower = TOBOGGAN.manpowerMax;
        me.manpowerAt = Date.now();
        return tobogganView(req, account);
    }),

    '/mobile/xmas/piste/skipcooldown': withSession((req, account) => {
        const { team } = toboggan(account);
        if (team.cooldownEnd <= Date.now()) return error('Die Schneekanone ist schon bereit.');
        const refused = confirm.spend(req, account, TOBOGGAN.cdPremium);
        if (refused) return refused;
        team.cooldownEnd = 0;
        return tobogganView(req, account);
    }),

    '/mobile/xmas/piste/rewards': withSession(() => ({
        overview: {
            info: 'Belohnungen je Stufe der Rodelbahn', infoBottom: false,
            stages: Array.from({ length: TOBOGGAN.stages }, (x, i) => ({
                stageLabel: `Stufe ${i + 1}`, labelWidth: 0.3, rewardWidth: 0.2, maxRewards: 3, highlight: false,
                rewards: [CREDITS(1000 * (i + 1)), XP(25 * (i + 1)), PREMIUM(2 * (i + 1))].map((r) => ({ image: r.image, amount: String(r.amount), tooltip: '' })),
            })),
        },
    })),

    // TobogganRankingTab: the teams by snow piled up (self: the page with the player's team).
    '/mobile/xmas/piste/highscore': withSession((req, account) => {
        const own = toboggan(account).team;
        const list = TEAMS.map((t) => ({ id: t.id, name: t.name, member: t.member, max_member: t.max_member, emblem: JSON.stringify(t.logo), score: t.contest }));
        list.push({ id: 70, name: account.teamName || account.name, member: own.members.size, max_member: 10, emblem: JSON.stringify(TEAMS[0].logo), score: (own.stage - 1) * TOBOGGAN.needed + own.current });
        list.sort((a, b) => b.score - a.score).forEach((t, i) => { t.rank = i + 1; t.progress = Math.round(t.score * 1000 / (TOBOGGAN.needed * TOBOGGAN.stages)) / 10; });
        const params = req.params.self === 'true' ? { self: 'true' } : req.params;
        const p = rankingPage(list, params, { id: 70 });
        return { page: p.page, teams: p.entries };
    }),

    // TobogganHistoryTab: what each member of the team did for the run.
    '/mobile/xmas/piste/members': withSession((req, account) => {
        const { team } = toboggan(account);
        const members = [...team.members.entries()].map(([id, m]) => [[...req.state.accounts.values()].find((a) => a.id === id), m]).filter(([a]) => a);
        members.sort((x, y) => y[1].piste - x[1].piste);
        return {
            member: members.map(([a, m], i) => ({
                id: a.id, name: a.name, job: a.job, federalStateRank: rank(a, false), federalStateRankNumber: a.rankEmblem, avatar: a.avatar || AVATARS[0],
                honor: a.honor, teamRankIcon: 'icon-rank-player', specialization: '0', pisteSum: m.piste, waterSum: m.water, position: i + 1,
            })),
        };
    }),

    '/mobile/xmas/water/view': withSession((req, account, ev) => xmasRunning(req) || dutyView(req, account, ev)),

    // WaterDutyTab: water is the chosen step's stage.
    '/mobile/xmas/water/start': withSession((req, account, ev) => {
        const closed = xmasRunning(req);
        if (closed) return closed;
        settleDuty(req, account, ev, false);
        if (ev.xmasDuty) return error('Du bist schon im Wasserdienst.');
        const step = DUTY_STEPS.find((s) => s.stage === Number(req.params.water));
        if (!step) return error('Diesen Dienst gibt es nicht.');
        ev.xmasDuty = { id: Date.now() % 100000, ...step, end: Date.now() + step.minutes * 60000 };
        return dutyView(req, account, ev);
    }),

    '/mobile/xmas/water/cancel': withSession((req, account, ev) => {
        if (!ev.xmasDuty) return error('Du bist in keinem Wasserdienst.');
        ev.xmasDuty = null;
        return dutyView(req, account, ev);
    }),

    // Finishing early costs premium by the time left.
    '/mobile/xmas/water/finish': withSession((req, account, ev) => {
        if (!ev.xmasDuty) return error('Du bist in keinem Wasserdienst.');
        const cost = Math.max(1, Math.ceil((ev.xmasDuty.end - Date.now()) / 600000));
        const refused = confirm.spend(req, account, cost);
        if (refused) return refused;
        settleDuty(req, account, ev, true);
        return dutyView(req, account, ev);
    }),
});

// The advent calendar: one door a day up to the 24th (the day of the month); a door is shuffled,
// then one of its three boxes opens for free, further ones for premium; a missed door's shuffle
// costs premium.
const CALENDAR = { shufflePremium: 10, openPremium: 15 };

function calendarToday() {
    return Math.min(24, new Date().getDate());
}

function doorDate(day) {
    return `${new Date().getFullYear()}-12-${String(day).padStart(2, '0')}`;
}

function boxReward(day, box) {
    const kind = (day + box) % 3;
    return kind === 0 ? CREDITS(250 * day) : kind === 1 ? XP(5 * day) : PREMIUM(1 + (day % 5));
}

function calendarDoors(ev) {
    return ev.calendar || (ev.calendar = {});
}

function openView(ev, day) {
    const door = calendarDoors(ev)[day] || { shuffled: false, opened: [] };
    return {
        open: {
            shuffle: !door.shuffled, old: day < calendarToday(),
            oldText: `Dieses Türchen war am ${day}. Dezember dran. Nachträglich mischen kostet Florianstaler.`,
            shuffle_premium: CALENDAR.shufflePremium, open_premium: door.opened.length > 0 ? CALENDAR.openPremium : 0,
            lootboxes: [1, 2, 3].map((id) => {
                const r = boxReward(day, id);
                return {
                    id, open: door.opened.includes(id),
                    ...(door.opened.includes(id) ? { reward: { rewards: [{ image: r.image, amount: String(r.amount), tooltip: '', style: 1 }] } } : {}),
                };
            }),
        },
    };
}

Object.assign(module.exports, {
    '/mobile/xmas/calendar/view': withSession((req, account, ev) => {
        if (!req.state.eventSwitches.calendar) return error('Der Adventskalender ist gerade geschlossen.');
        const doors = calendarDoors(ev);
        return {
            calendar: {
                doorCount: 24,
                opened: Object.values(doors).filter((d) => d.opened.length > 0).length,
                doors: Array.from({ length: 24 }, (x, i) => ({ day: i + 1, date: doorDate(i + 1), open: !!doors[i + 1] && doors[i + 1].opened.length > 0 })),
            },
        };
    }),

    // XmasOpenCalendar: date alone shows the door, shuffle=1 shuffles it, open=<box> opens a box.
    '/mobile/xmas/calendar/open': withSession((req, account, ev) => {
        if (!req.state.eventSwitches.calendar) return error('Der Adventskalender ist gerade geschlossen.');
        const day = Number((req.params.date || '').slice(8, 10));
        if (!(day >= 1 && day <= 24) || (req.params.date || '').slice(4, 8) !== '-12-') return error('Dieses Türchen gibt es nicht.');
        if (day > calendarToday()) return error(`Dieses Türchen öffnet erst am ${day}. Dezember.`);
        const doors = calendarDoors(ev);
        const door = doors[day] || (doors[day] = { shuffled: false, opened: [] });
        if (req.params.shuffle !== undefined) {
            if (door.shuffled) return error('Dieses Türchen ist schon gemischt.');
            if (day < calendarToday()) {
                const refused = confirm.spend(req, account, CALENDAR.shufflePremium);
                if (refused) return refused;
            }
            door.shuffled = true;
        } else if (req.params.open !== undefined) {
            const box = Number(req.params.open);
            if (!door.shuffled) return error('Mische zuerst die Geschenke.');
            if (!(box >= 1 && box <= 3) || door.opened.includes(box)) return error('Dieses Geschenk ist schon offen.');
            if (door.opened.length > 0) {
                const refused = confirm.spend(req, account, CALENDAR.openPremium);
                if (refused) return refused;
            }
            door.opened.push(box);
            grant(account, [boxReward(day, box)]);
        }
        return openView(ev, day);
    }),
});

// ---------------------------------------------------------------- bunny hunting (Easter, Halloween)

// One hunt per team and event (type 1 Easter, 2 Halloween); the members chase the stage's target
// together. The shot report (SHOTS "time") carries after its marker "1" the shots of the small,
// medium and big weapon and the chases, two digits each, amid filler without 0 or 1
// (StringHelper.hashBunnyPlease): the stand-in takes the shots from each player's magazines and
// counts one chase per report.
const hunts = new Map();
const HUNTS = {
    1: { base: '/mobile/easter/game', type: TYPE.EASTER_HUNTING, animal: 'Osterhasen' },
    2: { base: '/mobile/halloween/game', type: TYPE.HALLOWEEN_HUNTING, animal: 'Spinnen' },
};
const WEAPONS = [
    { weaponId: '0', textureName: 'weapon-small', magazine: 10, radius: 40, damage: 1, cooldown: 60, premium: 2 },
    { weaponId: '1', textureName: 'weapon-medium', magazine: 5, radius: 70, damage: 2, cooldown: 180, premium: 4 },
    { weaponId: '2', textureName: 'weapon-big', magazine: 2, radius: 110, damage: 4, cooldown: 600, premium: 8 },
];
// What the socket's refresh names a weapon's cooldown end (SocketHandler), in WEAPONS' order.
const COOLDOWN_KEYS = ['small_cooldown', 'medium_cooldown', 'big_cooldown'];
const HUNT_COOLDOWN = 120;
const HUNT_SKIP_PREMIUM = 10;

function huntTarget(stage) {
    return 10 + 10 * stage;
}

function huntRewards(stage) {
    return [CREDITS(800 * stage), XP(20 * stage)];
}

function hunt(type, account) {
    const key = `${type}:${teamKey(account)}`;
    if (!hunts.has(key)) hunts.set(key, { hash: `hunt-${hunts.size + 1}`, stage: 1, chased: 0, cooldownEnd: 0, members: new Map() });
    const h = hunts.get(key);
    if (!h.members.has(account.id)) h.members.set(account.id, { chased: 0, tutorial: true, rewarded: 0, magazines: {} });
    return { h, me: h.members.get(account.id) };
}

// A player's magazine of a weapon: the shots left and, once emptied, the server time (seconds)
// at which it is full again; that time passed, it is full.
function magazine(me, w) {
    const m = me.magazines[w.weaponId] || (me.magazines[w.weaponId] = { left: w.magazine, full: 0 });
    if (m.full && m.full <= Date.now() / 1000) Object.assign(m, { left: w.magazine, full: 0 });
    return m;
}

// The report's shots leave the player's magazines; a weapon that they empty gets its cooldown
// end over the socket, which shows its refill button and countdown (WeaponSlot.updateCooldown).
function takeShots(s, account, me, time) {
    const fields = /1(\d\d)(\d\d)(\d\d)(\d\d)/.exec(time || '');
    if (!fields) return;
    WEAPONS.forEach((w, i) => {
        const m = magazine(me, w);
        const shots = Number(fields[i + 1]);
        if (!shots || !m.left) return;
        m.left = Math.max(0, m.left - shots);
        if (m.left) return;
        m.full = Math.floor(Date.now() / 1000) + w.cooldown;
        if (s.io) s.io.to(`account:${account.id}`).emit('refresh', JSON.stringify({ [COOLDOWN_KEYS[i]]: m.full }));
    });
}

function rewardList(title, rewards) {
    return { popupTitle: title, info: title, rewards: rewards.map((r) => ({ image: r.image, amount: String(r.amount), tooltip: '', style: 1 })) };
}

function huntView(req, account, type) {
    const { h, me } = hunt(type, account);
    const now = Math.floor(Date.now() / 1000);
    const cooldown = h.cooldownEnd > Date.now();
    return {
        hunting: {
            hash: h.hash,
            interrupts: { tutorial: me.tutorial, rewarded: me.rewarded > 0, stageCooldown: cooldown },
            tutorial: { text: `Verjage mit deinem Team die ${HUNTS[type].animal}! Tippe auf das Feld, um mit der gewählten Spritze zu zielen. Leere Spritzen füllen sich nach ihrer Abkühlzeit wieder.` },
            rewards: rewardList(`Stufe ${me.rewarded} geschafft! Deine Belohnung:`, huntRewards(me.rewarded || 1)),
            stageCooldown: {
                text: `Stufe ${h.stage - 1} ist geschafft. Die nächste Stufe beginnt bald.`, cooldown: HUNT_COOLDOWN,
                currentCooldown: Math.floor(h.cooldownEnd / 1000), allowedToSkip: true, premium: HUNT_SKIP_PREMIUM,
            },
            stage: {
                title: `Stufe ${h.stage}`, currentChased: h.chased, targetChase: huntTarget(h.stage),
                rewardPreview: rewardList('Belohnung dieser Stufe', huntRewards(h.stage)),
            },
            // A weapon's cooldown is the server time at which it would be full again if it were
            // emptied now; an emptied one's currentCooldown the time at which it is full.
            weapons: WEAPONS.map((w) => {
                const m = magazine(me, w);
                return { ...w, currentMagazine: m.left, cooldown: now + w.cooldown, currentCooldown: m.full };
            }),
        },
    };
}

function huntRunning(req, type) {
    return eventRunning(req.state, HUNTS[type].type) ? null : error('Die Jagd ist gerade vorbei.');
}

function emitHunt(s, h, data) {
    if (!s.io) return;
    for (const id of h.members.keys()) s.io.to(`account:${id}`).emit('refresh', JSON.stringify(data));
}

for (const type of [1, 2]) {
    const base = HUNTS[type].base;
    Object.assign(module.exports, {
        [`${base}/view`]: withSession((req, account) => huntRunning(req, type) || huntView(req, account, type)),

        [`${base}/tutorial`]: withSession((req, account) => {
            hunt(type, account).me.tutorial = false;
            return { norender: true };
        }),

        [`${base}/rewardseen`]: withSession((req, account) => {
            hunt(type, account).me.rewarded = 0;
            return { norender: true };
        }),

        [`${base}/skipCooldown`]: withSession((req, account) => {
            const { h } = hunt(type, account);
            if (h.cooldownEnd <= Date.now()) return error('Die nächste Stufe läuft schon.');
            const refused = confirm.spend(req, account, HUNT_SKIP_PREMIUM);
            if (refused) return refused;
            h.cooldownEnd = 0;
            emitHunt(req.state, h, { mobile_reload_hunting: true });
            return { norender: true };
        }),

        // BunnyHuntingServerLink: one report of shots and chases.
        [`${base}/hit`]: withSession((req, account) => {
            const closed = huntRunning(req, type);
            if (closed) return closed;
            const { h, me } = hunt(type, account);
            if (h.cooldownEnd > Date.now()) return {};
            takeShots(req.state, account, me, req.params.time);
            h.chased++;
            me.chased++;
            if (h.chased >= huntTarget(h.stage)) {
                // The stage is done: each member gets its rewards, the next stage follows a cooldown.
                for (const a of req.state.accounts.values()) {
                    const m = h.members.get(a.id);
                    if (!m) continue;
                    grant(a, huntRewards(h.stage));
                    m.rewarded = h.stage;
                }
                h.stage++;
                h.chased = 0;
                h.cooldownEnd = Date.now() + HUNT_COOLDOWN * 1000;
                emitHunt(req.state, h, { mobile_reload_hunting: true });
            } else {
                emitHunt(req.state, h, { 'hunting-game-remaining': h.chased });
            }
            return {};
        }),

        // WeaponSlot: an empty weapon refilled for premium (canon: its id); the refill itself comes
        // over the socket.
        [`${base}/refill`]: withSession((req, account) => {
            const w = WEAPONS.find((x) => x.weaponId === req.params.canon);
            if (!w) return error('Diese Spritze gibt es nicht.');
            const m = magazine(hunt(type, account).me, w);
            if (m.left) return error('Diese Spritze ist noch nicht leer.');
            const refused = confirm.spend(req, account, w.premium);
            if (refused) return refused;
            Object.assign(m, { left: w.magazine, full: 0 });
            if (req.state.io) req.state.io.to(`account:${account.id}`).emit('refresh', JSON.stringify({ 'hunting-game-refill': w.weaponId }));
            return {};
        }),

        [`${base}/rewards`]: withSession(() => ({
            overview: {
                info: 'Belohnungen je Stufe', infoBottom: false,
                stages: [1, 2, 3, 4, 5].map((stage) => ({
                    stageLabel: `Stufe ${stage}`, labelWidth: 0.3, rewardWidth: 0.3, maxRewards: 2, highlight: false,
                    rewards: huntRewards(stage).map((r) => ({ image: r.image, amount: String(r.amount), tooltip: '' })),
                })),
            },
        })),

        // BunnyHuntingHistoryDialog: the team's members by what they chased.
        [`${base}/members`]: withSession((req, account) => {
            const { h } = hunt(type, account);
            const entries = [];
            for (const a of req.state.accounts.values()) {
                const m = h.members.get(a.id);
                if (m) {
                    entries.push({
                        id: a.id, name: a.name, job: a.job, federalStateRank: rank(a, false), federalStateRankNumber: a.rankEmblem,
                        avatar: a.avatar || AVATARS[0], honor: a.honor, teamRankIcon: 'icon-rank-player', specialization: '0', chased: m.chased,
                    });
                }
            }
            return { entries: entries.sort((x, y) => y.chased - x.chased) };
        }),

        // BunnyHuntingRankTab: the teams by stage and chases.
        [`${base}/highscore`]: withSession((req, account) => {
            const { h } = hunt(type, account);
            const list = TEAMS.map((t, i) => ({ id: t.id, name: t.name, member: t.member, maxMember: t.max_member, emblem: JSON.stringify(t.logo), stage: 4 - i, chased: Math.round(huntTarget(4 - i) * (0.3 + 0.2 * i)) }));
            list.push({ id: 70, name: account.teamName || account.name, member: h.members.size, maxMember: 10, emblem: JSON.stringify(TEAMS[0].logo), stage: h.stage, chased: h.chased });
            list.sort((a, b) => b.stage - a.stage || b.chased - a.chased).forEach((t, i) => {
                t.rank = i + 1;
                t.stageText = `Stufe ${t.stage}`;
                t.progress = Math.round(t.chased * 1000 / huntTarget(t.stage)) / 10;
                t.chasedOverallAverage = Math.round(t.chased / Math.max(1, t.member));
            });
            const p = rankingPage(list, req.params.self === 'true' ? { self: 'true' } : req.params, { id: 70 });
            return { page: p.page, huntingEventTeams: p.entries };
        }),
    });
}

// ---------------------------------------------------------------- EM game (stadium fires, water duty)

// Each account's stadium: water in the tank (100 a shot), fires to put out per stage. The shot
// report (SHOTS "time") stays as the client encodes it: the stand-in counts one shot and one
// put-out fire per report.
const EM_REFILLS = [{ value: 0, cost: 5, water: 1000 }, { value: 1, cost: 12, water: 3000 }, { value: 2, cost: 30, water: 10000 }];
const EM_DUTY_STEPS = [{ stage: 1, water: 500, minutes: 30 }, { stage: 2, water: 1200, minutes: 60 }, { stage: 3, water: 3000, minutes: 180 }];
const EM_COOLDOWN = 120;
const EM_SKIP_PREMIUM = 10;

function emTarget(stage) {
    return 5 + 5 * stage;
}

function emRewards(stage) {
    return [CREDITS(1000 * stage), XP(25 * stage)];
}

function em(ev) {
    if (!ev.em) ev.em = { hash: `em-${Date.now() % 100000}`, water: 1000, stage: 1, extinguished: 0, total: 0, tutorial: true, rewarded: 0, cooldownEnd: 0, duty: null };
    return ev.em;
}

function emRunning(req) {
    return eventRunning(req.state, TYPE.EM) ? null : error('Das EM-Spiel ist gerade vorbei.');
}

function emSend(s, account, data) {
    if (s.io) s.io.to(`account:${account.id}`).emit('refresh', JSON.stringify(data));
}

// A finished water duty fills the tank.
function emSettleDuty(req, account, ev, early) {
    const g = em(ev);
    if (!g.duty || (!early && g.duty.end > Date.now())) return;
    g.water += g.duty.water;
    g.duty = null;
    emSend(req.state, account, { mobile_reload_em_water: g.water });
}

function emView(req, account, ev) {
    emSettleDuty(req, account, ev, false);
    const g = em(ev);
    return {
        game: {
            hash: g.hash,
            interrupts: { tutorial: g.tutorial, rewarded: g.rewarded > 0, stageCooldown: g.cooldownEnd > Date.now(), waterRefill: g.water < 100 },
            tutorial: { text: 'Im Stadion brennt es! Tippe auf ein Feuer, um es mit 100 Litern Wasser zu löschen. Wasser bringt der Wasserdienst.' },
            rewards: rewardList(`Stufe ${g.rewarded} geschafft! Deine Belohnung:`, emRewards(g.rewarded || 1)),
            stageCooldown: {
                text: `Stufe ${g.stage - 1} ist geschafft. Gleich brennt es wieder.`, cooldown: EM_COOLDOWN,
                currentCooldown: Math.floor(g.cooldownEnd / 1000), allowedToSkip: true, premium: EM_SKIP_PREMIUM,
            },
            stage: { title: `Stufe ${g.stage}`, currentChased: g.extinguished, targetChase: emTarget(g.stage), rewardPreview: rewardList('Belohnung dieser Stufe', emRewards(g.stage)) },
            water: g.water,
            waterText: 'Wasser im Tank',
            waterRefillData: {
                text: 'Dein Tank ist leer. Fülle ihn mit Florianstalern auf oder hole Wasser im Wasserdienst.',
                refillArray: EM_REFILLS.map((r) => ({ value: r.value, cost: r.cost, amount: `${r.water} l` })),
            },
        },
    };
}

function emDutyView(req, account, ev) {
    emSettleDuty(req, account, ev, false);
    const d = em(ev).duty;
    const remaining = d ? Math.max(0, Math.ceil((d.end - Date.now()) / 1000)) : 0;
    return {
        duty: {
            description: 'Hol im Wasserdienst Wasser für die Löscharbeiten im Stadion.',
            durationText: 'Wähle die Dauer des Dienstes:',
            active: !!d, active_step: d ? d.stage : 0, duration: d ? d.minutes * 60 : 0, remaining,
            endtimeText: d ? new Date(d.end).toLocaleString('de-DE') : '',
            premium: Math.max(1, Math.ceil(remaining / 600)), currentSetBonus: '0%', set: [],
            setToolTip: { title: 'EM-Set', parts: [['Trikot', '+10%']] },
            steps: EM_DUTY_STEPS.map((s) => ({
                stage: s.stage, water: s.water, minutes: s.minutes, timeText: `${s.minutes} Min.`,
                waterTooltip: { title: 'Wasser', sum: s.water, sumFormatted: `${s.water} l`, parts: [{ title: 'Dienst', amount: s.water, amountFormatted: `${s.water} l`, base: true, id: 1 }] },
            })),
        },
    };
}

Object.assign(module.exports, {
    '/mobile/em/game/dialog': withSession((req) => emRunning(req) || ({
        title: 'EM 2020: Einsatz im Stadion', waterTitle: 'Wasserdienst: hol Wasser für das Stadion', stadionTitle: 'Stadion: lösch die Feuer der Fans',
    })),

    '/mobile/em/game/view': withSession((req, account, ev) => emRunning(req) || emView(req, account, ev)),

    '/mobile/em/game/tutorial': withSession((req, account, ev) => {
        em(ev).tutorial = false;
        return { norender: true };
    }),

    '/mobile/em/game/rewardseen': withSession((req, account, ev) => {
        em(ev).rewarded = 0;
        return { norender: true };
    }),

    '/mobile/em/game/skipCooldown': withSession((req, account, ev) => {
        const g = em(ev);
        if (g.cooldownEnd <= Date.now()) return error('Die nächste Stufe läuft schon.');
        const refused = confirm.spend(req, account, EM_SKIP_PREMIUM);
        if (refused) return refused;
        g.cooldownEnd = 0;
        emSend(req.state, account, { mobile_reload_em: true });
        return { norender: true };
    }),

    // EmGameServerLink: one report of shots, hits and misses.
    '/mobile/em/game/hit': withSession((req, account, ev) => {
        const closed = emRunning(req);
        if (closed) return closed;
        const g = em(ev);
        if (g.cooldownEnd > Date.now() || g.water < 100) return {};
        g.water -= 100;
        g.extinguished++;
        g.total++;
        if (g.extinguished >= emTarget(g.stage)) {
            grant(account, emRewards(g.stage));
            g.rewarded = g.stage;
            g.stage++;
            g.extinguished = 0;
            g.cooldownEnd = Date.now() + EM_COOLDOWN * 1000;
            emSend(req.state, account, { mobile_reload_em: true });
        } else {
            emSend(req.state, account, { 'em-game-remaining': g.extinguished, mobile_reload_em_water: g.water });
        }
        return {};
    }),

    // EmGameScreen: the tank refilled for premium (modus: the chosen refill's value).
    '/mobile/em/game/waterRefill': withSession((req, account, ev) => {
        const r = EM_REFILLS.find((x) => x.value === Number(req.params.modus));
        if (!r) return error('Diese Füllung gibt es nicht.');
        const refused = confirm.spend(req, account, r.cost);
        if (refused) return refused;
        const g = em(ev);
        g.water += r.water;
        emSend(req.state, account, { mobile_reload_em_water: g.water });
        return { norender: true };
    }),

    '/mobile/em/game/rewards': withSession(() => ({
        overview: {
            info: 'Belohnungen je Stufe', infoBottom: false,
            stages: [1, 2, 3, 4, 5].map((stage) => ({
                stageLabel: `Stufe ${stage}`, labelWidth: 0.3, rewardWidth: 0.3, maxRewards: 2, highlight: false,
                rewards: emRewards(stage).map((r) => ({ image: r.image, amount: String(r.amount), tooltip: '' })),
            })),
        },
    })),

    // EmGameRankingTab: the players by fires put out.
    '/mobile/em/game/highscore': withSession((req, account) => {
        const list = players(req, (a, ev) => (a.em !== undefined && !ev ? a.em : (ev && ev.em ? ev.em.total : 0)));
        const p = rankingPage(list.map((e) => ({ ...e, extinguished: e.points })), req.params.self === 'true' ? { self: 'true' } : req.params, account);
        return { page: p.page, entries: p.entries };
    }),

    '/mobile/em/game/water': withSession((req, account, ev) => emRunning(req) || emDutyView(req, account, ev)),

    '/mobile/em/game/startWater': withSession((req, account, ev) => {
        const closed = emRunning(req);
        if (closed) return closed;
        emSettleDuty(req, account, ev, false);
        const g = em(ev);
        if (g.duty) return error('Du bist schon im Wasserdienst.');
        const step = EM_DUTY_STEPS.find((s) => s.stage === Number(req.params.water));
        if (!step) return error('Diesen Dienst gibt es nicht.');
        g.duty = { ...step, end: Date.now() + step.minutes * 60000 };
        ev.emDuty = g.duty;
        return emDutyView(req, account, ev);
    }),

    '/mobile/em/game/cancelWater': withSession((req, account, ev) => {
        const g = em(ev);
        if (!g.duty) return error('Du bist in keinem Wasserdienst.');
        g.duty = null;
        ev.emDuty = null;
        return emDutyView(req, account, ev);
    }),

    '/mobile/em/game/finishWater': withSession((req, account, ev) => {
        const g = em(ev);
        if (!g.duty) return error('Du bist in keinem Wasserdienst.');
        const cost = Math.max(1, Math.ceil((g.duty.end - Date.now()) / 600000));
        const refused = confirm.spend(req, account, cost);
        if (refused) return refused;
        emSettleDuty(req, account, ev, true);
        ev.emDuty = null;
        return emDutyView(req, account, ev);
    }),
});
