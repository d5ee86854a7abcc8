// Game server stand-in (stubs/server): the team answers (joining or founding a team, the
// applications and invitations, the team profile and the headquarter), in the shapes that
// TeamJoinOrCreateDialog, SearchTeamScreen (JsonParser.parseSearchTeamScreenData), TeamProfileDialog
// (parseTeamProfile), TeamRequestsDialog (parseTeamRequests) and the TeamHeadquarterScreen tabs
// read. The teams live in teams.js (the stand-in's own teams and their players, and the teams
// that accounts found); each answer goes to the session's account and carries the refresh part and
// the running global events (an answer without them would stop the event tasks on the client).
'use strict';

const accounts = require('../accounts');
const confirm = require('../confirm');
const state = require('../state');
const world = require('../teams');


const { error, done, withSession, inTeam, teams, RANKS, person, memberOf, teamOf, teamView, memberView, join, leave, date } = world;

const PAGE = 10;
// The service rank (rank emblem) a player needs for a team (TeamJoinOrCreateDialog).
const NEEDED_RANK = 3;

function requests(account) {
    const team = teamOf(account);
    const me = team && memberOf(team, account.id);
    const all = [...teams.values()];
    return {
        selfToTeam: all.filter((t) => t.applications.includes(account.id)).map((t) => teamView(t, account)),
        teamToSelf: all.filter((t) => t.invites.includes(account.id)).map((t) => teamView(t, account)),
        teamToPlayer: me && me.rank <= 2 ? team.invites.map((id) => requestView(person(id))) : [],
        playerToTeam: me && me.rank <= 2 ? team.applications.map((id) => requestView(person(id))) : [],
    };
}

// The refresh part: the open applications (to the player's team, for its leaders) and invitations.
(accounts.refreshParts || state.refreshParts).push((s, account) => {
    const team = teamOf(account);
    const me = team && memberOf(team, account.id);
    const invites = [...teams.values()].filter((t) => t.invites.includes(account.id)).length;
    return { openTeamRequest: invites + (me && me.rank <= 2 ? team.applications.length : 0) };
});

function requestView(p) {
    const t = p.account ? teamOf(p.account) : null;
    return { ...memberView(p), team: t ? t.name : 'Kein Team', highscore: String(p.id % 1000) };
}

function overview(team, account) {
    return { overview: { ...teamView(team, account), max_premium: account.premium }, help: 'Die Übersicht deines Teams.' };
}

module.exports = {
    // TeamJoinOrCreateDialog: the rank the player has and the one a team needs.
    '/mobile/team/create/createOrJoin': withSession((req, account) => ({
        currentRank: account.rankEmblem,
        neededRank: NEEDED_RANK,
        neededRankName: world.rankName(account, NEEDED_RANK),
        neededRankEmblemRank: NEEDED_RANK,
    })),

    // CreateTeamScreen: a new team with the player as its leader; a taken name is refused.
    '/mobile/team/create/new': withSession((req, account) => {
        const name = (req.params.name || '').trim();
        if (teamOf(account)) return error('Du bist bereits in einem Team.');
        if (account.rankEmblem < NEEDED_RANK) return error('Dein Dienstgrad ist zu niedrig, um ein Team zu gründen.');
        if (name.length < 3 || name.length > 20) return error('Der Teamname muss 3 bis 20 Zeichen lang sein.');
        if ([...teams.values()].some((t) => t.name.toLowerCase() === name.toLowerCase())) {
            return error('Dieser Teamname ist bereits vergeben.');
        }
        let logo;
        try {
            logo = JSON.parse(req.params.logo);
        } catch (e) {
            return error('Ungültiges Teamwappen.');
        }
        const team = world.found(name, JSON.stringify(logo), account);
        return { team: team.id };
    }),

    // SearchTeamScreen: the teams by name, PAGE a page; "SearchParam" filters by name.
    '/mobile/team/create/team': withSession((req, account) => {
        const searched = req.params.SearchParam;
        const found = [...teams.values()]
            .filter((t) => !searched || t.name.toLowerCase().includes(searched.trim().toLowerCase()))
            .sort((a, b) => world.honor(b) - world.honor(a));
        const maxPage = Math.max(1, Math.ceil(found.length / PAGE));
        const page = Math.min(Math.max(1, Number(req.params.page) || 1), maxPage);
        return {
            teams: found.slice((page - 1) * PAGE, page * PAGE).map((t) => teamView(t, account)),
            page, maxPage, ...(searched !== undefined ? { searched } : {}),
        };
    }),

    // SearchTeamScreen and TeamProfileDialog: an application to a team.
    '/mobile/team/create/request': withSession((req, account) => {
        const team = teams.get(Number(req.params.team));
        if (!team) return error('Dieses Team gibt es nicht.');
        const reason = world.applyReason(team, account);
        if (reason) return error(reason);
        team.applications.push(account.id);
        return { infoMessage: `Deine Bewerbung bei ${team.name} wurde verschickt.` };
    }),

    // TeamProfileDialog: a team with its members.
    '/mobile/team/profile/view': withSession((req, account) => {
        const team = teams.get(Number(req.params.team));
        if (!team) return error('Dieses Team gibt es nicht.');
        return {
            profile: {
                ...teamView(team, account),
                memberList: team.members.map((m) => ({ ...memberView(person(m.id)), joined: `Mitglied seit ${date(m.joined)}` })),
            },
        };
    }),

    // The pinboards: HTML pages (the desktop start shows none).
    '/mobile/team/profile/viewExternalPinboard': withSession((req) => {
        const team = teams.get(Number(req.params.team));
        return team ? world.pinboard(team, false) : error('Dieses Team gibt es nicht.');
    }),
    '/mobile/team/profile/viewInternalPinboard': inTeam((req, account, team) => world.pinboard(team, true)),

    // TeamRequestsDialog and its lines: the open applications and invitations; accepting,
    // declining and withdrawing one answers the lists anew.
    '/mobile/team/create/open': withSession((req, account) => requests(account)),
    '/mobile/team/create/accept': withSession((req, account) => {
        if (req.params.team !== undefined) {
            const team = teams.get(Number(req.params.team));
            if (!team || !team.invites.includes(account.id)) return error('Diese Einladung gibt es nicht mehr.');
            if (teamOf(account)) return error('Du bist bereits in einem Team.');
            if (team.members.length >= world.maxMembers(team)) return error('Das Team ist bereits voll.');
            join(team, account.id);
            return { ...requests(account), infoMessage: `Du bist jetzt Mitglied von ${team.name}!` };
        }
        const team = teamOf(account);
        const me = team && memberOf(team, account.id);
        const id = Number(req.params.user);
        if (!me || me.rank > 2) return error('Du darfst keine Bewerbungen annehmen.');
        if (!team.applications.includes(id)) return error('Diese Bewerbung gibt es nicht mehr.');
        const applicant = person(id);
        if (applicant.account && teamOf(applicant.account)) {
            team.applications.splice(team.applications.indexOf(id), 1);
            return error(`${applicant.name} ist bereits in einem Team.`);
        }
        if (team.members.length >= world.maxMembers(team)) return error('Euer Team ist bereits voll. Baut die Teamzentrale aus!');
        join(team, id);
        return requests(account);
    }),
    '/mobile/team/create/decline': withSession((req, account) => {
        if (req.params.team !== undefined) {
            const team = teams.get(Number(req.params.team));
            if (team) world.drop(team.invites, account.id);
        } else {
            const team = teamOf(account);
            const me = team && memberOf(team, account.id);
            if (!me || me.rank > 2) return error('Du darfst keine Bewerbungen ablehnen.');
            world.drop(team.applications, Number(req.params.user));
        }
        return requests(account);
    }),
    '/mobile/team/create/remove': withSession((req, account) => {
        if (req.params.team !== undefined) {
            const team = teams.get(Number(req.params.team));
            if (team) world.drop(team.applications, account.id);
        } else {
            const team = teamOf(account);
            const me = team && memberOf(team, account.id);
            if (!me || me.rank > 2) return error('Du darfst keine Einladungen zurückziehen.');
            world.drop(team.invites, Number(req.params.user));
        }
        return requests(account);
    }),
    // ProfileDialog: the player's team invites another player.
    '/mobile/team/create/invite': withSession((req, account) => {
        const team = teamOf(account);
        const me = team && memberOf(team, account.id);
        if (!me || me.rank > 2) return error('Du darfst keine Spieler einladen.');
        const invited = person(Number(req.params.user));
        if (!invited) return error('Diesen Spieler gibt es nicht.');
        if (invited.account && teamOf(invited.account)) return error(`${invited.name} ist bereits in einem Team.`);
        if (!team.invites.includes(invited.id)) team.invites.push(invited.id);
        return { infoMessage: `${invited.name} wurde in euer Team eingeladen.` };
    }),

    // OverviewTab: the team's numbers; the deposit of the player's premium into the team bank.
    '/mobile/team/headquarter/overview': inTeam((req, account, team) => overview(team, account)),
    '/mobile/team/headquarter/bankpremium': inTeam((req, account, team) => {
        const premium = Math.floor(Number(req.params.premium));
        if (!(premium > 0)) return error('Du musst einen Wert angeben!');
        const refused = confirm.spend(req, account, premium);
        if (refused) return refused;
        team.premium += premium;
        team.payments.unshift({ id: account.id, premium, time: Date.now() });
        return overview(team, account);
    }),

    // MemberTab: the members with what the player may do with each.
    '/mobile/team/headquarter/member': inTeam((req, account, team, me) => ({
        member: {
            rightToSendRoundMail: me.rank <= 2,
            rightToSeeRequests: me.rank <= 2,
            member: `${team.members.length} / ${world.maxMembers(team)} Mitglieder`,
            requests: `${team.applications.length} offene Bewerbungen`,
            thereAreRequests: team.applications.length > 0,
            list: [...team.members].sort((a, b) => a.rank - b.rank).map((m) => world.memberEntry(team, me, m)),
        },
        help: 'Hier siehst du alle Mitglieder deines Teams.',
    })),
    // RankOptionDialog: without "promote" the ranks the player may give; with it the change.
    '/mobile/team/member/promote': inTeam((req, account, team, me) => {
        const target = memberOf(team, Number(req.params.user));
        if (!target || target === me || me.rank > 2 || me.rank >= target.rank) return error('Du darfst den Rang dieses Mitglieds nicht ändern.');
        const possible = RANKS.filter((r) => r.id !== target.rank && (r.id > me.rank || me.rank === 1));
        if (req.params.promote === undefined) {
            return { ranks: { title: `Rang von ${person(target.id).name}`, possibilities: possible.map((r) => ({ id: String(r.id), name: r.name })) } };
        }
        const rank = possible.find((r) => String(r.id) === req.params.promote);
        if (!rank) return error('Diesen Rang darfst du nicht vergeben.');
        target.rank = rank.id;
        // A new leader: the old one becomes the deputy.
        if (rank.id === 1) me.rank = 2;
        return done(`${person(target.id).name} ist jetzt ${rank.name}.`);
    }),
    // RightOverviewDialog: each rank with its rights.
    '/mobile/team/member/acl': inTeam(() => ({
        ranks: RANKS.map((r) => ({ name: r.name, icon: r.icon, additional: r.rights.length > 0, rights: r.rights })),
    })),
    '/mobile/team/member/kick': inTeam((req, account, team, me) => {
        const target = memberOf(team, Number(req.params.user));
        if (!target || target === me || me.rank > 2 || me.rank >= target.rank) return error('Du darfst dieses Mitglied nicht entfernen.');
        leave(team, target.id);
        return done(`${person(target.id).name} wurde aus dem Team entfernt.`);
    }),
    '/mobile/team/member/leave': inTeam((req, account, team, me) => {
        if (me.rank === 1) return error('Als Teamleiter kannst du das Team nicht verlassen. Ernenne zuerst einen neuen Teamleiter.');
        leave(team, account.id);
        return done(`Du hast das Team ${team.name} verlassen.`);
    }),
    '/mobile/team/member/delete': inTeam((req, account, team, me) => {
        if (me.rank !== 1) return error('Nur der Teamleiter kann das Team auflösen.');
        world.dissolve(team);
        return done(`Das Team ${team.name} wurde aufgelöst.`);
    }),

    // MemberStatsTab: the team's summed skills and each member's.
    '/mobile/team/headquarter/status': inTeam((req, account, team) => {
        const sum = { dexterity: 0, intelligence: 0, strength: 0, charisma: 0 };
        const member = team.members.map((m) => {
            const p = person(m.id);
            for (const key of Object.keys(sum)) sum[key] += p.skills[key];
            return { ...memberView(p), ...Object.fromEntries(Object.entries(p.skills).map(([k, v]) => [k, String(v)])) };
        });
        return { ...Object.fromEntries(Object.entries(sum).map(([k, v]) => [k, String(v)])), member, help: 'Die Löschkraft deines Teams.' };
    }),

    // AssistanceTab: the vehicles the members released for assistance, by type filter (0: all).
    '/mobile/team/headquarter/assistance': inTeam((req, account, team) => {
        const filter = Number(req.params.filter) || 0;
        const all = team.members.flatMap((m) => world.assistance(person(m.id)).map((v) => ({ v, m })));
        return {
            assistance: {
                max: team.members.length * 2,
                free: all.filter(({ v }) => !v.atOperation).length,
                filter,
                entries: all.filter(({ v }) => !filter || v.type === filter)
                    .map(({ v, m }) => ({ vehicle: v, user: memberView(person(m.id)) })),
            },
            help: 'Fahrzeuge, die deine Teammitglieder zur Amtshilfe freigegeben haben.',
        };
    }),

    // PayhistoryTab: the deposits into the team bank, newest first.
    '/mobile/team/headquarter/history': inTeam((req, account, team) => ({
        history: team.payments.map((p) => ({ member: memberView(person(p.id)), premium: String(p.premium), date: date(p.time) })),
    })),

    // ProfileTab: the emblem and whether the team takes applications; "change" saves one of them.
    '/mobile/team/profile/edit': inTeam((req, account, team, me) => {
        const p = req.params;
        if (p.change !== undefined) {
            if (me.rank > 2) return error('Du darfst das Teamprofil nicht bearbeiten.');
            if (p.change === 'logo') {
                try {
                    team.logo = JSON.stringify(JSON.parse(p.logo));
                } catch (e) {
                    return error('Ungültiges Teamwappen.');
                }
                return { infoMessage: 'Das Teamwappen wurde gespeichert.' };
            }
            if (p.change === 'settings') {
                // The switch's index: 0 "Ja" (application stop), 1 "Nein".
                team.promotion = p.promotion === '1';
                return { infoMessage: team.promotion ? 'Ihr nehmt wieder Bewerbungen an.' : 'Bewerbungsstop ist aktiv.' };
            }
            return error('Unbekannte Änderung.');
        }
        return { edit: { allowedToEdit: me.rank <= 2, logo: team.logo, promotion: team.promotion }, help: 'Hier bearbeitest du das Profil deines Teams.' };
    }),
};
