// Game server stand-in (stubs/server): a player's profile and the rank overview, in the shapes
// that JsonParser.parseProfile (ProfileDialog) and parseRanks (Badge, BadgeOverviewDialogTwo)
// read. The profile shows the player's rank, station, honor, character stats, worn items and the
// medals he picked to show (routes/social-achievements.js); for the player's own profile also the
// character slots (CharacterTab's requests with con=profile are answered with this profile). Its
// options come from the duels (fight), the friendships
// and ignore list of the social modules (social-store.js) and the team. The profile's friend,
// ignore and team requests are answered by routes/social-friends.js and routes/team.js.
'use strict';

const economy = require('./economy');
const S = require('../social-store');
const { rank, refresh, STATES, departments } = require('../accounts');

const { withSession, fail, characterStats, itemJson, worn, activeBoosters, EQUIPMENT } = economy;
const CHARACTER_SLOT_PRICES = [0, 0, 50, 80];
const STATS_PER_RANK = 2;

function byId(state, id) {
    for (const account of state.accounts.values()) if (account.id === Number(id)) return account;
    return undefined;
}

function station(account) {
    const all = Object.values(departments(account.state, account.job)).flat();
    const found = all.find((d) => d.id === String(account.department));
    return found ? found.name : 'Keine Wache';
}

// The profile of `account` as `viewer` sees it.
function profileAnswer(state, viewer, account) {
    const self = viewer === account;
    const eco = economy.economy(account);
    if (!account.registeredAt) account.registeredAt = Date.now();
    const friendship = S.store(state).friendships.find((f) => (f.from === viewer.id && f.to === account.id) || (f.from === account.id && f.to === viewer.id));
    const viewerRecord = S.store(state).players.get(viewer.id);
    const items = Object.keys(EQUIPMENT).map((t) => worn(eco, t)).filter(Boolean).map((i) => itemJson(account, eco, i));
    for (const b of activeBoosters(eco)) items.push(itemJson(account, eco, b.item, { active: b }));
    return {
        userdata: {
            self, currentSlot: eco.currentSlot, unlockedSlots: eco.unlockedSlots, maxSlots: CHARACTER_SLOT_PRICES.length,
            slotsPremium: CHARACTER_SLOT_PRICES,
            general: {
                id: account.id, name: account.name, job: account.job, rankName: rank(account, false)[1],
                federalStateRankNumber: account.rankEmblem, avatarString: account.avatar, state: account.state,
                stateName: STATES[account.state - 1] || '', rankEmblem: account.rankEmblem, team: S.teamName(account) === '0' ? 'Kein Team' : S.teamName(account),
                department: station(account), registered: `Dabei seit ${S.date(account.registeredAt)}`,
                operations: String(account.operationsDone || 0), honor: String(account.honor), medals: '0',
            },
            options: {
                fight: !self && require('./economy-duel').canFight(viewer, account),
                friend: !!(friendship && friendship.accepted),
                friendAdd: !!(friendship && !friendship.accepted && friendship.from === viewer.id),
                ignored: !!(viewerRecord && (viewerRecord.ignore || []).includes(account.id)),
            },
            stats: characterStats(account, eco),
            public_medals: require('./social-achievements').publicMedals(state, account), badges: [], items,
        },
        refresh: refresh(state, viewer),
    };
}

// The ranks of both careers, each with its stat bonus; the player's current rank is marked
// (showMode 1), the ranks still ahead are locked (showMode 2).
function ranksOf(account, job) {
    return [1, 2, 3, 4].map((emblem) => ({
        number: emblem, title: rank({ ...account, job, rankEmblem: emblem }, false)[1], emblemRank: emblem, state: account.state,
        showMode: job !== account.job || emblem > account.rankEmblem ? 2 : emblem === account.rankEmblem ? 1 : 0,
        dexterity: STATS_PER_RANK, intelligence: STATS_PER_RANK, strength: STATS_PER_RANK,
    }));
}

module.exports = {
    // ProfileDialog: user (the player's id).
    '/mobile/profile/user': withSession((req, account) => {
        const other = byId(req.state, req.params.user);
        return other ? profileAnswer(req.state, account, other) : fail('Diesen Spieler gibt es nicht.');
    }),

    // Badge's overview of the ranks (state: the career's overview of the player's state).
    '/mobile/profile/rank': withSession((req, account) => ({
        ranks: { job: ranksOf(account, 0), free: ranksOf(account, 1) },
        refresh: refresh(req.state, account),
    })),
};

Object.defineProperty(module.exports, 'profileAnswer', { value: profileAnswer, enumerable: false });
