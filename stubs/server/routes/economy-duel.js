// Game server stand-in (stubs/server): duels, in the shapes that JsonParser.parseFightUsers
// (FightUserTab), parseFightHistory (FightHistoryTab) and parseFight (FightDialog) read. The
// opponents are the other accounts; four stand-in firefighters are registered as accounts once
// so that the list is never empty. A duel costs bravery and has three rounds (strength, dexterity,
// intelligence, each with charisma), decided by the fighters' character stats with some luck: the
// faster time wins the round, two rounds win the duel. Honor moves at once; the winner's credits
// and XP are paid by FIGHT_REWARD when the dialog is closed. The same player can be challenged
// once in 24 hours, except as a rematch of a lost duel (revenge).
'use strict';

const economy = require('./economy');
const { createAccount, rank, refresh, gain } = require('../accounts');
const S = require('../social-store');

const { withSession, fail, characterStats } = economy;
const now = () => Math.floor(Date.now() / 1000);
const DAY = 24 * 3600;
const BRAVERY = 5;
const PAGE = 6;
const HELP = 'Hier findest du alle herausforderbaren Spieler der Freiwilligen- und Berufsfeuerwehr. Gewinne Ansehen, Credits und mit etwas Glück Florianstaler oder Geschenke bei einem Sieg im Wettkampf. Der selbige Spieler kann nur alle 24 Stunden herausgefordert werden. Klicke auf die Stoppuhr um einen Wettkampf zu starten.';
const JOB_RANKS = ['Alle', 'Brandmeisteranwärter', 'Brandmeister', 'Oberbrandmeister', 'Hauptbrandmeister', 'Brandinspektor'];
const DISCIPLINES = [['Armdrücken', 'strength'], ['Drehleiter steigen', 'dexterity'], ['Schläuche rollen', 'intelligence']];
const STAND_INS = [
    ['Peter', 0, 1, '1,1,1,2,2,1,2,1,1'], ['Torsten', 0, 2, '1,0,1,1,1,2,2,2,0'],
    ['Margret', 1, 3, '0,0,2,1,2,0,1,1,2'], ['Klaus', 1, 5, '1,2,1,0,1,1,2,2,2'],
];

// All duels fought: {id, attacker, defender, winner, honor, credits, xp, rewarded, avenged, time, data}.
const fights = [];

function ensureOpponents(state) {
    if (state.duelStandIns) return;
    state.duelStandIns = STAND_INS.map(([name, job, rankEmblem, avatar]) => createAccount(state, {
        name, job, rankEmblem, avatar, xp: 0, honor: 80 + 10 * rankEmblem, dailyLogin: 'taken', standIn: true,
    }).id);
}

function accountById(state, id) {
    for (const account of state.accounts.values()) if (account.id === id) return account;
    return undefined;
}

function userJson(account) {
    return {
        id: account.id, name: account.name, job: account.job, federalStateRank: rank(account, false),
        federalStateRankNumber: account.rankEmblem, teamName: S.teamName(account), honor: account.honor,
        avatar: account.avatar, honorWin: honorWin(account), honorLoose: 5,
    };
}

const honorWin = (enemy) => 5 + enemy.rankEmblem;

function fighterJson(account) {
    const s = characterStats(account, economy.economy(account));
    return {
        job: account.job, name: account.name, rankFull: rank(account, false)[1], avatarString: account.avatar,
        dexterity: String(s.dexterity), intelligence: String(s.intelligence), strength: String(s.strength), charisma: String(s.charisma),
    };
}

// Three rounds: time in ms from the round's stat and charisma, with up to 25% luck either way.
function duel(attacker, defender) {
    const sa = characterStats(attacker, economy.economy(attacker));
    const sd = characterStats(defender, economy.economy(defender));
    const time = (s, stat) => Math.round(30000 / (s[stat] + s.charisma / 2 + 1) * (0.75 + Math.random() * 0.5));
    const log = DISCIPLINES.map(([discipline, stat]) => {
        const a = time(sa, stat);
        const d = time(sd, stat);
        return {
            win_a: a <= d ? 1 : 0, value_a: a, value_d: d, discipline,
            char_calc_a: sa.charisma * 10 + sa[stat], char_calc_d: sd.charisma * 10 + sd[stat],
        };
    });
    return { singleplayer: true, draw: false, attacker: fighterJson(attacker), defender: fighterJson(defender), log };
}

function lastFight(me, enemy) {
    return fights.filter((f) => (f.attacker === me.id && f.defender === enemy.id) || (f.attacker === enemy.id && f.defender === me.id)).pop();
}

// A lost duel that the player has not yet answered with a rematch.
function revenge(me, fight) {
    return fight.winner !== me.id && !fight.avenged;
}

function pageOf(list, requested) {
    const count = Math.max(1, Math.ceil(list.length / PAGE));
    const index = Math.min(count, Math.max(1, Number(requested) || 1));
    return {
        page: { index, start: Math.max(1, index - 2), end: Math.min(count, index + 2), count, entryLimit: PAGE },
        entries: list.slice((index - 1) * PAGE, index * PAGE),
    };
}

module.exports = {
    // FightUserTab: page, selection (0 all, 1 professional, 2 volunteer), rank (index in job_ranks).
    '/mobile/fight/view': withSession((req, account) => {
        ensureOpponents(req.state);
        const selection = Number(req.params.selection) || 0;
        const rankFilter = Number(req.params.rank) || 0;
        const opponents = [...req.state.accounts.values()]
            .filter((a) => a !== account && a.name && (!selection || a.job === selection - 1) && (!rankFilter || a.rankEmblem === rankFilter))
            .sort((a, b) => Math.abs(a.honor - account.honor) - Math.abs(b.honor - account.honor));
        const { page, entries } = pageOf(opponents, req.params.page);
        return { help: HELP, page, users: entries.map(userJson), job_ranks: JOB_RANKS, refresh: refresh(null, account) };
    }),

    // FightUserTab and FightHistoryTab's rematch: user (the opponent's id).
    '/mobile/fight/start': withSession((req, account) => {
        ensureOpponents(req.state);
        const enemy = accountById(req.state, Number(req.params.user));
        if (!enemy || enemy === account) return fail('Diesen Spieler kannst du nicht herausfordern.');
        const last = lastFight(account, enemy);
        const rematch = last && revenge(account, last);
        if (!canFight(account, enemy)) {
            return fail(`${enemy.name} kannst du erst in ${Math.ceil((last.time + DAY - now()) / 3600)} Stunden wieder herausfordern.`);
        }
        if (account.bravery < BRAVERY) return fail('Du hast nicht genügend Mut für einen Wettkampf.');
        account.bravery -= BRAVERY;
        if (rematch) last.avenged = true;
        const data = duel(account, enemy);
        const won = data.log.filter((r) => r.win_a).length >= 2;
        const winner = won ? account : enemy;
        const loser = won ? enemy : account;
        const honor = won ? honorWin(enemy) : 5;
        winner.honor += honor;
        loser.honor = Math.max(0, loser.honor - honor);
        const fight = {
            id: `f${fights.length + 1}`, attacker: account.id, defender: enemy.id, winner: winner.id, honor,
            credits: won ? 100 * enemy.rankEmblem + Math.floor(Math.random() * 50) : 0, xp: won ? 2 : 1,
            // With luck a won duel brings a gift for the hospital (routes/economy-hospital.js).
            gift: won && Math.random() < 0.5 ? 201 + Math.floor(Math.random() * 3) : 0,
            rewarded: false, avenged: false, time: now(), data,
        };
        fights.push(fight);
        return { fightData: data, refresh: refresh(null, account) };
    }),

    // FightDialog's "Weiter": the credits and XP of the player's duels not yet paid.
    '/mobile/fight/reward': withSession((req, account) => {
        for (const fight of fights.filter((f) => f.attacker === account.id && !f.rewarded)) {
            fight.rewarded = true;
            gain(account, fight.xp, fight.credits);
            if (fight.gift) {
                account.hospitalGifts = account.hospitalGifts || {};
                account.hospitalGifts[fight.gift] = (account.hospitalGifts[fight.gift] || 0) + 1;
            }
        }
        return { success: true, refresh: refresh(null, account) };
    }),

    '/mobile/fight/history': withSession((req, account) => {
        const mine = fights.filter((f) => f.attacker === account.id || f.defender === account.id).reverse()
            .map((f) => ({ f, enemy: accountById(req.state, f.attacker === account.id ? f.defender : f.attacker) }))
            .filter((e) => e.enemy);
        const { page, entries } = pageOf(mine, req.params.page);
        return {
            help: 'Hier siehst du deine letzten Wettkämpfe. Eine Niederlage kannst du mit einer Revanche beantworten.',
            page,
            fights: entries.map(({ f, enemy }) => ({
                enemy: userJson(enemy),
                fight: {
                    id: f.id, honor: f.winner === account.id ? f.honor : -f.honor, credits: f.winner === account.id ? f.credits : 0,
                    defender: f.defender, attacker: f.attacker, timestamp: f.time, revenge: revenge(account, f),
                },
            })),
            refresh: refresh(null, account),
        };
    }),

    // FightHistoryTab's replay: fight (the duel's id), shown again from the attacker's side.
    '/mobile/fight/log': withSession((req, account) => {
        const fight = fights.find((f) => f.id === req.params.fight && (f.attacker === account.id || f.defender === account.id));
        return fight ? { fightData: fight.data } : fail('Diesen Wettkampf gibt es nicht.');
    }),
};

// Whether the player may challenge the other now (ProfileDialog's duel option).
function canFight(me, enemy) {
    const last = lastFight(me, enemy);
    return !last || revenge(me, last) || last.time + DAY <= now();
}

Object.defineProperty(module.exports, 'canFight', { value: canFight, enumerable: false });
Object.defineProperty(module.exports, 'accountById', { value: accountById, enumerable: false });
Object.defineProperty(module.exports, 'ensureOpponents', { value: ensureOpponents, enumerable: false });
