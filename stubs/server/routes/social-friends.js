// Game server stand-in (stubs/server): friends, in the shapes FriendsScreen's tabs read
// (FriendListTab, FriendRequestTab with FriendRequestData, FriendSearchTab with FriendSearchData,
// FriendInviteTab, CreateFriendInviteDialog, FriendRecruitedTab, FriendsRewardTab) and the
// profile's add, remove and ignore. A request one player sends, the other sees and accepts or
// declines; invited mail addresses that later belong to an account are that player's recruits;
// their ranks unlock the recruiting rewards.
'use strict';

const crypto = require('crypto');
const { gain, RANK_XP } = require('../accounts');
const S = require('../social-store');

const INVITES_PER_DAY = 10;
// Recruiting rewards: a recruit reaching the rank emblem unlocks the stage.
const STAGES = [[2, 1000, 20], [3, 2500, 50], [4, 5000, 100]];

function online(state, account) {
    for (const mail of state.sessions.values()) if (mail === account.email) return true;
    return false;
}

function entry(state, account, extra) {
    return S.userEntry(account, { timeString: online(state, account) ? 'Online' : 'Offline', ...extra });
}

function friendships(state) {
    return S.store(state).friendships;
}

function between(state, a, b) {
    return friendships(state).find((f) => (f.from === a && f.to === b) || (f.from === b && f.to === a));
}

function friendsOf(state, account) {
    return friendships(state).filter((f) => f.accepted && (f.from === account.id || f.to === account.id))
        .map((f) => S.byId(state, f.from === account.id ? f.to : f.from)).filter(Boolean);
}

// The ids of the players this player ignores (chat and profile).
function ignored(state, account) {
    const me = S.player(state, account);
    if (!me.ignore) me.ignore = [];
    return me.ignore;
}

function requests(state, account) {
    return {
        requests: friendships(state).filter((f) => !f.accepted && (f.from === account.id || f.to === account.id)).map((f) => {
            const other = S.byId(state, f.from === account.id ? f.to : f.from);
            return { user: entry(state, other, { timeString: `Anfrage vom ${S.date(f.at)}` }), id: { $oid: f.id }, sender: f.from, receiver: f.to };
        }),
        help: 'Hier siehst du deine offenen Freundschaftsanfragen.',
        refresh: S.refresh(state, account),
    };
}

function sendRequest(state, account, other) {
    if (!other || other.id === account.id) return S.error('Diesen Spieler gibt es nicht.');
    const existing = between(state, account.id, other.id);
    if (existing && existing.accepted) return S.error(`${other.name} ist bereits dein Kollege.`);
    if (existing && existing.from === account.id) return S.error(`Du hast ${other.name} bereits eine Anfrage gesendet.`);
    if (existing) {
        existing.accepted = true;
        return { infoMessage: `${other.name} ist jetzt dein Kollege.` };
    }
    friendships(state).push({ id: crypto.randomBytes(12).toString('hex'), from: account.id, to: other.id, accepted: false, at: Date.now() });
    return { infoMessage: `Freundschaftsanfrage an ${other.name} gesendet.` };
}

function invites(state, account) {
    return S.store(state).invites.filter((i) => i.from === account.id);
}

function invitesToday(state, account) {
    const today = S.date(Date.now());
    return invites(state, account).filter((i) => S.date(i.at) === today).length;
}

function recruits(state, account) {
    const mails = new Set(invites(state, account).map((i) => i.mail));
    return [...state.accounts.values()].filter((a) => a.id !== account.id && mails.has(a.email));
}

// The recipients of an invitation, or the error to show.
function recipients(state, account, text) {
    const mails = String(text || '').split(',').map((m) => m.trim().toLowerCase()).filter(Boolean);
    if (!mails.length) return S.error('Bitte gib mindestens eine E-Mail-Adresse an.');
    const wrong = mails.find((m) => !/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(m));
    if (wrong) return S.error(`"${wrong}" ist keine gültige E-Mail-Adresse.`);
    if (invitesToday(state, account) + mails.length > INVITES_PER_DAY) {
        return S.error(`Du kannst heute nur noch ${INVITES_PER_DAY - invitesToday(state, account)} Einladungen versenden.`);
    }
    return mails;
}

function invitation(account, text, key) {
    return `<html><head><meta charset="utf-8"></head><body class="pattern-${Number(key) || 0}">`
        + `<h1>${account.name} lädt dich zur Feuerwehr ein!</h1><p>${String(text || '').replace(/[&<>"]/g, (c) => `&#${c.charCodeAt(0)};`)}</p></body></html>`;
}

function rewards(state, account) {
    const me = S.player(state, account);
    if (!me.recruitStages) me.recruitStages = [];
    const best = Math.max(0, ...recruits(state, account).map((a) => a.rankEmblem));
    return {
        headline: 'Belohnungen fürs Anwerben',
        description: 'Erreicht ein angeworbener Kollege einen neuen Dienstgrad, erhältst du eine Belohnung.',
        rewards: STAGES.map(([emblem, credits, xp], i) => ({
            rank_title: S.userData({ ...account, rankEmblem: emblem }).rank, rank_emblem: emblem, credits, xp, package_count: 0,
            stage: i + 1, claim: best >= emblem && !me.recruitStages.includes(i + 1),
        })),
        help: `Ein Kollege erreicht einen Dienstgrad ab ${RANK_XP[1]} Erfahrungspunkten.`,
        refresh: S.refresh(state, account),
    };
}

module.exports = {
    // Kollegen, Team and Ignoriert: the flag sent names the list.
    '/mobile/friends/list': S.withSession((req, account) => {
        const p = req.params;
        let list;
        if (p.team !== undefined) {
            list = account.team ? [...req.state.accounts.values()].filter((a) => a.team && S.teamName(a) === S.teamName(account)) : [];
        } else if (p.ignore !== undefined) {
            list = ignored(req.state, account).map((id) => S.byId(req.state, id)).filter(Boolean);
        } else {
            list = friendsOf(req.state, account);
        }
        return { friends: list.map((a) => entry(req.state, a)) };
    }),

    // The open requests; add (accept, receiver only) or decline (either side) one of them.
    '/mobile/friends/accept': S.withSession((req, account) => {
        const p = req.params;
        if (p.request !== undefined) {
            const f = friendships(req.state).find((x) => x.id === p.request && !x.accepted && (x.from === account.id || x.to === account.id));
            if (!f) return S.error('Diese Anfrage gibt es nicht mehr.');
            if (p.add !== undefined) {
                if (f.to !== account.id) return S.error('Nur der Empfänger kann die Anfrage annehmen.');
                f.accepted = true;
                f.at = Date.now();
            } else if (p.decline !== undefined) {
                friendships(req.state).splice(friendships(req.state).indexOf(f), 1);
            }
        }
        return requests(req.state, account);
    }),

    '/mobile/friends/add': S.withSession((req, account) => sendRequest(req.state, account, S.byId(req.state, req.params.user))),

    '/mobile/friends/remove': S.withSession((req, account) => {
        const f = between(req.state, account.id, Number(req.params.user));
        if (!f) return S.error('Dieser Spieler ist nicht dein Kollege.');
        friendships(req.state).splice(friendships(req.state).indexOf(f), 1);
        return { success: true };
    }),

    // The search: players whose names contain the text, or without one some new colleagues of the
    // player's state.
    '/mobile/friends/find': S.withSession((req, account) => {
        const search = req.params.search;
        const others = [...req.state.accounts.values()].filter((a) => a.id !== account.id && a.name && !between(req.state, a.id, account.id));
        if (search === undefined) {
            return { headline: 'Neue Kollegen', user: others.filter((a) => a.state === account.state).slice(0, 10).map((a) => entry(req.state, a)) };
        }
        if (search.trim().length < 3) return S.error('Bitte gib mindestens 3 Zeichen ein.');
        const found = others.filter((a) => a.name.toLowerCase().includes(search.trim().toLowerCase())).slice(0, 20);
        return { headline: found.length ? `Gefundene Spieler für "${search.trim()}"` : `Keine Spieler für "${search.trim()}" gefunden`, user: found.map((a) => entry(req.state, a)) };
    }),

    '/mobile/friends/invite': S.withSession((req, account) => {
        const me = S.player(req.state, account);
        if (!me.inviteCode) me.inviteCode = crypto.randomBytes(4).toString('hex');
        return {
            headline: 'Lade deine Freunde ein!',
            allowed: `Du kannst heute noch ${INVITES_PER_DAY - invitesToday(req.state, account)} Einladungen versenden.`,
            button_description: 'Schicke deinen Freunden eine Einladung per E-Mail.',
            link_description: 'Oder teile deinen persönlichen Einladungslink:',
            link: `${req.address}invite/${me.inviteCode}`,
            help: 'Für angeworbene Kollegen gibt es Belohnungen.',
        };
    }),

    '/mobile/friends/email': S.withSession((req, account) => ({
        default_message: `Hallo! Ich spiele bei der Feuerwehr als ${account.name}. Komm in meine Wache und spiel mit!`,
    })),

    // The invitation as its recipients would read it (a page), or the error with the addresses.
    '/mobile/friends/preview': S.withSession((req, account) => {
        const mails = recipients(req.state, account, req.params.recipient);
        return Array.isArray(mails) ? invitation(account, req.params.text, req.params.key) : mails;
    }),

    '/mobile/friends/send': S.withSession((req, account) => {
        const mails = recipients(req.state, account, req.params.recipient);
        if (!Array.isArray(mails)) return mails;
        if (!(req.params.text || '').trim()) return S.error('Bitte schreibe eine Nachricht.');
        for (const mail of mails) S.store(req.state).invites.push({ from: account.id, mail, text: req.params.text, key: Number(req.params.key) || 0, at: Date.now() });
        return { closeModal: true, modal: 'email' };
    }),

    '/mobile/friends/recruited': S.withSession((req, account) => ({
        requests: recruits(req.state, account).map((a) => entry(req.state, a, { emailConfirmed: a.linked ? 1 : 0 })),
        help: 'Hier siehst du die Kollegen, die du angeworben hast.',
    })),

    // The recruiting rewards; stage claims one that a recruit's rank unlocked.
    '/mobile/friends/reward': S.withSession((req, account) => {
        if (req.params.stage !== undefined) {
            const stage = Number(req.params.stage);
            const row = rewards(req.state, account).rewards.find((r) => r.stage === stage);
            if (!row || !row.claim) return S.error('Diese Belohnung kannst du noch nicht abholen.');
            S.player(req.state, account).recruitStages.push(stage);
            gain(account, row.xp, row.credits);
        }
        return rewards(req.state, account);
    }),

    // Chat and profile: the player's messages are hidden from now on.
    '/mobile/profile/ignore': S.withSession((req, account) => {
        const other = S.byId(req.state, req.params.user);
        if (!other || other.id === account.id) return S.error('Diesen Spieler gibt es nicht.');
        const list = ignored(req.state, account);
        if (!list.includes(other.id)) list.push(other.id);
        return { success: true, infoMessage: `${other.name} wird jetzt ignoriert.` };
    }),
};

Object.defineProperty(module.exports, 'friendsOf', { value: friendsOf, enumerable: false });
Object.defineProperty(module.exports, 'ignored', { value: ignored, enumerable: false });
