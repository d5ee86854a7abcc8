// Game server stand-in (stubs/server): the messages, in the shapes MessageOverviewScreen
// (JsonParser.parseMessageOverview), UserMessageScreen, NewMessageScreen, the group screens
// (GroupMessageData, ParticipantsGroupData), TeamMessageScreen and InventoryMessageScreen read.
// Conversations between two players, groups and team messages live in state.social
// (social-store.js); what one player writes, the other reads, and the socket tells the other's
// game to reload. System, support and assistance messages answer as HTML pages, as the game's
// web view shows them.
'use strict';

const accounts = require('../accounts');
const confirm = require('../confirm');

const { gain } = accounts;
const S = require('../social-store');
const { teamOf } = require('../teams');

const MAX_PARTICIPANTS = 10;
const GROUP_NAME_LENGTH = 20;

function stamp(ms) {
    return `${S.date(ms)} ${S.time(ms)}`;
}

function conversationKey(a, b) {
    return a < b ? `${a}-${b}` : `${b}-${a}`;
}

function conversation(state, a, b, create) {
    const conversations = S.store(state).conversations;
    const key = conversationKey(a, b);
    if (!conversations.has(key) && create) {
        conversations.set(key, { id: S.nextId(state), users: [a, b], messages: [], read: { [a]: 0, [b]: 0 }, from: { [a]: 0, [b]: 0 } });
    }
    return conversations.get(key);
}

function conversationsOf(state, account) {
    return [...S.store(state).conversations.values()].filter((c) => c.users.includes(account.id) && c.messages.length > c.from[account.id]);
}

function groupsOf(state, account) {
    return [...S.store(state).groups.values()].filter((g) => g.members.some((m) => m.id === account.id));
}

function member(group, account) {
    return group.members.find((m) => m.id === account.id);
}

function unreadOf(list) {
    return list.filter((m) => !m.read).length;
}

// The overview's rows: system, support, assistance, inventory, team, then groups and
// conversations, the latest first.
function categoryRows(state, account) {
    const me = S.player(state, account);
    const categories = [];
    const latest = (list) => stamp(Math.max(...list.map((m) => m.at)));
    [[1, 'system', 'Systemnachrichten'], [5, 'support', 'Supportnachrichten'], [6, 'assistance', 'Amtshilfe'],
        [3, 'inventory', 'Nachsendungen']].forEach(([type, key, header]) => {
        if (me[key].length) categories.push({ type, header, date: latest(me[key]), unread: unreadOf(me[key]), id: key });
    });
    if (account.team) {
        const messages = S.store(state).teamMessages.get(teamKey(account)) || [];
        categories.push({
            type: 2, header: S.teamName(account), date: messages.length ? latest(messages) : '', unread: Math.max(0, messages.length - me.teamRead),
            logo: JSON.stringify(account.teamLogo || { frame: { current: 4, color: 1 }, background: { color: 1 }, middle: { current: 0, color: 0 } }),
            id: String(teamKey(account)), teamMessageAllowed: account.teamMessageAllowed !== false,
        });
    }
    const rows = [];
    for (const g of groupsOf(state, account)) {
        const m = member(g, account);
        rows.push([g.messages.length ? g.messages[g.messages.length - 1].at : g.at, {
            type: 7, header: g.name, unread: Math.max(0, g.messages.length - m.read), id: String(g.id), confirmed: m.confirmed,
        }]);
    }
    for (const c of conversationsOf(state, account)) {
        const partner = S.byId(state, c.users.find((u) => u !== account.id));
        if (!partner) continue;
        const unread = c.messages.slice(c.read[account.id]).filter((m) => m.from !== account.id).length;
        rows.push([c.messages[c.messages.length - 1].at, {
            type: 4, header: partner.name, avatar: partner.avatar, unread, id: String(partner.id), job: partner.job,
            rankFull: S.userData(partner).rank, team: S.teamName(partner) === '0' ? '' : S.teamName(partner),
        }]);
    }
    rows.sort((a, b) => b[0] - a[0]).forEach(([, row]) => categories.push(row));
    return categories;
}

function overview(state, account) {
    return { categories: categoryRows(state, account), refresh: S.refresh(state, account) };
}

function teamKey(account) {
    return teamOf(account).id;
}

// The unread messages of all kinds (the refresh's "message" count).
function unreadCount(state, account) {
    return categoryRows(state, account).reduce((n, c) => n + c.unread, 0);
}

function userMessages(state, account, partnerId) {
    const c = conversation(state, account.id, Number(partnerId), false);
    if (!c) return { messages: [] };
    c.read[account.id] = c.messages.length;
    return {
        messages: c.messages.slice(c.from[account.id]).map((m) => ({
            date: S.date(m.at), time: S.time(m.at), text: m.text, own: m.from === account.id, messageId: String(c.id),
        })),
    };
}

function write(state, from, to, text) {
    const c = conversation(state, from.id, to.id, true);
    c.messages.push({ from: from.id, text, at: Date.now() });
    c.read[from.id] = c.messages.length;
    S.notify(state, to.id, { 'reload-user-message': String(c.id) });
    return c;
}

function info(group, text) {
    group.messages.push({ from: null, text, at: Date.now() });
}

function groupData(state, account, group) {
    const m = member(group, account);
    if (m && m.confirmed) m.read = group.messages.length;
    const admin = S.byId(state, group.admin);
    const confirmed = group.members.filter((x) => x.confirmed).length;
    return {
        id: String(group.id), group_name: group.name, admin: group.admin,
        admin_text: `Admin: ${admin ? admin.name : '-'}`,
        participants_text: `Teilnehmer: ${confirmed} von ${group.members.length} bestätigt`,
        button: 'Teilnehmer',
        conversations: group.messages.map((x) => {
            const author = x.from === null ? null : S.byId(state, x.from);
            return {
                date: S.date(x.at), time: S.time(x.at), text: x.text, type: x.from === null ? 1 : 0,
                name: author ? author.name : '', own: x.from === account.id,
            };
        }),
    };
}

function notifyGroup(state, group, except) {
    for (const m of group.members) if (m.id !== except) S.notify(state, m.id, { 'reload-group-message': String(group.id) });
}

function players(state, ids, except) {
    const list = [];
    for (const id of String(ids || '').split(',')) {
        const account = S.byId(state, id);
        if (account && account.id !== except && !list.includes(account)) list.push(account);
    }
    return list;
}

function leave(state, account, group) {
    group.members = group.members.filter((m) => m.id !== account.id);
    info(group, `${account.name} hat die Gruppe verlassen.`);
    if (!group.members.length) {
        S.store(state).groups.delete(group.id);
        return;
    }
    if (group.admin === account.id) {
        const next = group.members.find((m) => m.confirmed) || group.members[0];
        group.admin = next.id;
        info(group, `${S.byId(state, next.id).name} ist jetzt Admin.`);
    }
    notifyGroup(state, group, account.id);
}

function inventoryRow(message) {
    const r = message.reward;
    return {
        id: String(message.id), name: message.name, state: message.state, premium: !!message.premiumCost,
        premiumCost: message.premiumCost || 0, ...(message.lootbox ? { lootbox: { image: message.lootbox } } : {}),
        premium_value: message.lootbox ? 0 : r.premium || 0, credits_value: message.lootbox ? 0 : r.credits || 0,
        xp_value: message.lootbox ? 0 : r.xp || 0, honor_value: message.lootbox ? 0 : r.honor || 0,
    };
}

function inventory(state, account) {
    const me = S.player(state, account);
    me.inventory.forEach((m) => { m.read = true; });
    return { messages: me.inventory.map(inventoryRow), refresh: S.refresh(state, account) };
}

const REWARD_IMAGES = [['credits', 'icon-currency-credits', 'Credits'], ['premium', 'icon-currency-premium', 'Florianstaler'],
    ['xp', 'icon-xp', 'Erfahrung'], ['honor', 'icon-currency-prestige', 'Ehre']];

function rewardList(reward) {
    return REWARD_IMAGES.filter(([key]) => reward[key]).map(([key, image, tooltip]) => ({
        image, amount: String(reward[key]), tooltip, style: 1,
    }));
}

function escape(text) {
    return String(text).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c]));
}

// A page of messages as the web view shows them: headline, date and text of each.
function page(messages) {
    const items = messages.map((m) => `<div class="headline title-text">${escape(m.headline)}</div>`
        + `<div class="date container-text">${stamp(m.at)}</div>`
        + `<div class="system-bubbles"><span class="container-text">${escape(m.text)}</span></div>`);
    return `<html><head><meta charset="utf-8"></head><body bgcolor="#2b5579">${items.join('') || '<div class="container-text">Keine Nachrichten vorhanden!</div>'}</body></html>`;
}

function readPage(key) {
    return S.withSession((req, account) => {
        const list = S.player(req.state, account)[key];
        list.forEach((m) => { m.read = true; });
        return page([...list].reverse());
    });
}

module.exports = {
    '/mobile/message/view': S.withSession((req, account) => overview(req.state, account)),

    // "Alle Nachrichten löschen": conversations and system, support and assistance messages go;
    // groups (left on their own) and unclaimed deliveries stay.
    '/mobile/message/clear': S.withSession((req, account) => {
        const me = S.player(req.state, account);
        me.system = [];
        me.support = [];
        me.assistance = [];
        for (const c of conversationsOf(req.state, account)) c.from[account.id] = c.read[account.id] = c.messages.length;
        return overview(req.state, account);
    }),

    '/mobile/message/system': readPage('system'),
    '/mobile/message/support': readPage('support'),
    '/mobile/message/assistance': readPage('assistance'),

    // The overview's trash icon on a conversation: it is gone for this player only.
    '/mobile/message/delete': S.withSession((req, account) => {
        const c = conversation(req.state, account.id, Number(req.params.delete), false);
        if (c) c.from[account.id] = c.read[account.id] = c.messages.length;
        return overview(req.state, account);
    }),

    // Reading (user) and answering (partner, text) a conversation.
    '/mobile/message/user': S.withSession((req, account) => {
        const p = req.params;
        if (p.text === undefined) return userMessages(req.state, account, p.user);
        const partner = S.byId(req.state, p.partner);
        if (!partner || partner.id === account.id) return S.error('Diesen Spieler gibt es nicht.');
        if (!p.text.trim()) return S.error('Bitte gib eine Nachricht ein.');
        write(req.state, account, partner, p.text.trim());
        return userMessages(req.state, account, partner.id);
    }),

    // NewMessageScreen: the empty start, a search by name, or a group's participants to edit.
    '/mobile/message/new': S.withSession((req, account) => {
        const p = req.params;
        if (p.search !== undefined) {
            const search = p.search.trim().toLowerCase();
            if (search.length < 3) return S.error('Zu wenig Zeichen!');
            const found = [...req.state.accounts.values()]
                .filter((a) => a.id !== account.id && a.name && a.name.toLowerCase().includes(search)).slice(0, 20);
            return { user: found.map((a) => S.userEntry(a)), ...(found.length ? {} : { infoMessage: 'Keine Spieler gefunden.' }) };
        }
        const group = S.store(req.state).groups.get(Number(p.message));
        if (p.initial !== undefined && group) {
            if (group.admin !== account.id) return S.error('Nur der Admin kann Teilnehmer bearbeiten.');
            return {
                id: String(group.id), max_participants: MAX_PARTICIPANTS, initial: true, user: [],
                added_user: group.members.filter((m) => m.id !== account.id).map((m) => S.userEntry(S.byId(req.state, m.id))),
            };
        }
        return { id: '', max_participants: MAX_PARTICIPANTS, initial: true, user: [], added_user: [] };
    }),

    // A group: new (users), read (message), send, accept, edit (users), rename, admin (user).
    '/mobile/message/group': S.withSession((req, account) => {
        const p = req.params;
        const state = req.state;
        if (p.new !== undefined) {
            const invited = players(state, p.users, account.id);
            if (invited.length < 1 || invited.length > MAX_PARTICIPANTS) return S.error('Bitte wähle die Teilnehmer der Gruppe.');
            const now = Date.now();
            const group = {
                id: S.nextId(state), name: `Gruppe von ${account.name}`.slice(0, GROUP_NAME_LENGTH),
                admin: account.id, at: now, messages: [],
                members: [{ id: account.id, confirmed: true, at: now, read: 0 }, ...invited.map((a) => ({ id: a.id, confirmed: false, at: now, read: 0 }))],
            };
            S.store(state).groups.set(group.id, group);
            info(group, `${account.name} hat die Gruppe erstellt.`);
            notifyGroup(state, group, account.id);
            return groupData(state, account, group);
        }
        const group = S.store(state).groups.get(Number(p.message));
        const m = group && member(group, account);
        if (!m) return S.error('Du bist kein Teilnehmer dieser Gruppe.');
        if (p.accept !== undefined && !m.confirmed) {
            m.confirmed = true;
            m.at = Date.now();
            info(group, `${account.name} ist der Gruppe beigetreten.`);
        } else if (p.send !== undefined) {
            if (!m.confirmed) return S.error('Tritt der Gruppe zuerst bei.');
            if (!(p.text || '').trim()) return S.error('Bitte gib eine Nachricht ein.');
            group.messages.push({ from: account.id, text: p.text.trim(), at: Date.now() });
        } else if (p.edit !== undefined || p.rename !== undefined || p.admin !== undefined) {
            if (group.admin !== account.id) return S.error('Nur der Admin kann die Gruppe ändern.');
            if (p.edit !== undefined) {
                const chosen = players(state, p.users, account.id);
                if (chosen.length < 1 || chosen.length > MAX_PARTICIPANTS) return S.error('Bitte wähle die Teilnehmer der Gruppe.');
                for (const old of group.members.filter((x) => x.id !== account.id && !chosen.some((a) => a.id === x.id))) {
                    info(group, `${S.byId(state, old.id).name} wurde entfernt.`);
                }
                group.members = [m, ...chosen.map((a) => group.members.find((x) => x.id === a.id) || { id: a.id, confirmed: false, at: Date.now(), read: 0 })];
            } else if (p.rename !== undefined) {
                const name = (p.group_name || '').trim();
                if (!name || name.length > GROUP_NAME_LENGTH) return S.error(`Der Name muss 1 bis ${GROUP_NAME_LENGTH} Zeichen lang sein.`);
                group.name = name;
                info(group, `${account.name} hat die Gruppe in "${name}" umbenannt.`);
            } else {
                const next = group.members.find((x) => x.id === Number(p.user) && x.confirmed);
                if (!next) return S.error('Nur bestätigte Teilnehmer können Admin werden.');
                group.admin = next.id;
                info(group, `${S.byId(state, next.id).name} ist jetzt Admin.`);
            }
        }
        if (p.accept !== undefined || p.send !== undefined || p.edit !== undefined || p.rename !== undefined || p.admin !== undefined) {
            notifyGroup(state, group, account.id);
        }
        return groupData(state, account, group);
    }),

    '/mobile/message/participants': S.withSession((req, account) => {
        const group = S.store(req.state).groups.get(Number(req.params.message));
        const m = group && member(group, account);
        if (!m) return S.error('Du bist kein Teilnehmer dieser Gruppe.');
        const admin = S.byId(req.state, group.admin);
        return {
            id: String(group.id), group_name: group.name, admin: group.admin, own_admin: group.admin === account.id,
            name_length: GROUP_NAME_LENGTH, confirmed_header: `Einladung in die Gruppe ${group.name}`,
            confirmed_text: `${admin ? admin.name : '-'} hat dich in die Gruppe eingeladen.`, confirmed_date: `Eingeladen am ${stamp(m.at)}`,
            users: group.members.map((x) => S.userData(S.byId(req.state, x.id), { confirmed: x.confirmed, joined: stamp(x.at) })),
        };
    }),

    // Leaving a group (the overview's trash icon, or declining the invitation with confirm).
    '/mobile/message/group/leave/1': S.withSession((req, account) => {
        const group = S.store(req.state).groups.get(Number(req.params.message));
        if (group && member(group, account)) leave(req.state, account, group);
        return overview(req.state, account);
    }),

    // The team's messages as a page, or (text) a message to the whole team.
    '/mobile/message/team': S.withSession((req, account) => {
        if (!account.team) return S.error('Du bist in keinem Team.');
        const teamMessages = S.store(req.state).teamMessages;
        const key = teamKey(account);
        if (!teamMessages.has(key)) teamMessages.set(key, []);
        const messages = teamMessages.get(key);
        if (req.params.text === undefined) {
            S.player(req.state, account).teamRead = messages.length;
            return page([...messages].reverse());
        }
        if (account.teamMessageAllowed === false) return S.error('Du darfst keine Rundnachrichten schreiben.');
        if (!req.params.text.trim()) return S.error('Bitte gib eine Nachricht ein.');
        messages.push({ headline: `Rundnachricht von ${account.name}`, text: req.params.text.trim(), at: Date.now() });
        return { send: true };
    }),

    '/mobile/message/inventory': S.withSession((req, account) => inventory(req.state, account)),

    // Claiming a delivery (or an opened loot box): its reward goes to the account.
    '/mobile/message/reward': S.withSession((req, account) => {
        const me = S.player(req.state, account);
        const message = me.inventory.find((m) => String(m.id) === req.params.message);
        if (!message) return S.error('Diese Nachsendung gibt es nicht mehr.');
        if (message.premiumCost) {
            const refused = confirm.spend(req, account, message.premiumCost);
            if (refused) return refused;
        }
        const r = message.reward;
        account.premium += r.premium || 0;
        account.honor += r.honor || 0;
        gain(account, r.xp || 0, r.credits || 0);
        me.inventory = me.inventory.filter((m) => m !== message);
        return inventory(req.state, account);
    }),

    '/mobile/message/remove': S.withSession((req, account) => {
        const me = S.player(req.state, account);
        me.inventory = me.inventory.filter((m) => String(m.id) !== req.params.message);
        return inventory(req.state, account);
    }),

    // A loot box shows what it holds before it is claimed.
    'mobile/message/lootbox/': S.withSession((req, account) => {
        const message = S.player(req.state, account).inventory.find((m) => String(m.id) === req.params.message);
        if (!message || !message.lootbox) return S.error('Diese Kiste gibt es nicht mehr.');
        return { box: { popupTitle: message.name, info: 'Das steckt in der Kiste:', rewards: rewardList(message.reward) } };
    }),

    // A test's own call (the game never sends it): delivers a message to the account with this
    // id, as the game's server does: json={"kind":"system"|"support"|"assistance",
    // "headline","text"}, {"kind":"inventory","name","state","reward":{"credits":..},
    // "lootbox":image,"premiumCost":n}, {"kind":"user","from":name,"text"} or
    // {"kind":"team","from":name,"text"}.
    '/stand-in/message': (req) => {
        const account = S.byId(req.state, req.params.id);
        const m = JSON.parse(req.params.json || '{}');
        if (!account) return { error: true };
        const me = S.player(req.state, account);
        const at = Date.now();
        if (m.kind === 'user') {
            const from = S.byName(req.state, m.from);
            if (!from) return { error: true };
            write(req.state, from, account, m.text);
        } else if (m.kind === 'team') {
            const key = teamKey(account);
            const teamMessages = S.store(req.state).teamMessages;
            if (!teamMessages.has(key)) teamMessages.set(key, []);
            teamMessages.get(key).push({ headline: `Rundnachricht von ${m.from}`, text: m.text, at });
        } else if (m.kind === 'inventory') {
            me.inventory.push({ id: S.nextId(req.state), name: m.name, state: m.state || '', at, read: false, reward: m.reward || {}, lootbox: m.lootbox, premiumCost: m.premiumCost });
        } else if (me[m.kind]) {
            me[m.kind].push({ id: S.nextId(req.state), headline: m.headline, text: m.text, at, read: false });
        } else {
            return { error: true };
        }
        return { error: false };
    },
};

// A player who reached this rank emblem is asked to rate the app (FeedbackDialog, shown on the
// main menu) until the answer is yes or never; "later" asks again a day after.
const RATING_RANK = 3;

// The counts of the overlay's tasks (new messages, friend requests) and the rating question, in
// the refresh part of every answer where accounts.js takes such parts.
if (accounts.refreshParts) {
    accounts.refreshParts.push((state, account) => {
        const rating = S.player(state, account).rating;
        const due = account.rankEmblem >= RATING_RANK && (!rating || (rating.answer === 2 && Date.now() - rating.at > 24 * 3600 * 1000));
        return {
            message: unreadCount(state, account),
            acceptInvite: S.store(state).friendships.filter((f) => !f.accepted && f.to === account.id).length,
            ...(due ? { app_rating: true } : {}),
        };
    });
}
