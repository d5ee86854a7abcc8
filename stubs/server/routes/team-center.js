// Game server stand-in (stubs/server): the team's buildings (TeamBuildingScreen), the members'
// specializations (TeamSpecializationScreen, ChangeSpecializationDialog), the trophy change
// (TeamCupChangeScreen, TeamBoxView) and the medal shop (TeamMedalChangeScreen,
// TeamMedalBoxView), in the shapes JsonParser.parseTeamBuildingScreen, TeamSpecializationData,
// parseTeamCupChangeScreenData and parseTeamMedalChangeScreenData read. A building level costs
// the team's medals and takes a while; a training unit takes a while, ten make a stage; the
// trophies (cups) buy the boxes below, each then resting for its time (premium skips the rest).
'use strict';

const accounts = require('../accounts');
const confirm = require('../confirm');
const state = require('../state');
const world = require('../teams');

const { now, error, inTeam, teams, teamOf, memberOf, update, person, BUILDINGS, BUILD_SECONDS, SPECIALIZATIONS, DAILY_UNITS, UNIT_SECONDS } = world;

// Premium for 1 to 10 units started at once (TeamSpecializationData.startPremium), for a change.
const START_PREMIUM = [0, 0, 0, 2, 4, 6, 8, 10, 12, 14];
const CHANGE_PREMIUM = 50;
// Finishing early: 1 premium per 5 minutes left (TeamSpecialization.getEndPrice).
const FINISH_FACTOR = 1;
const FINISH_MINUTES = 5;

// The trophy boxes (type, cost in cups, rest in seconds); type 4 can't be bought out of its rest.
const BOXES = [
    { type: 1, title: 'Orden', description: 'Tauscht Pokale gegen 100 Orden für euer Team.', icon: 'icon-ressource-medaille', token: 20, duration: 3600,
        give: (team) => { team.medals += 100; } },
    { type: 2, title: 'Teamkasse', description: 'Tauscht Pokale gegen 5 Florianstaler für die Teamkasse.', icon: 'icon-currency-team', token: 30, duration: 7200,
        give: (team) => { team.premium += 5; } },
    { type: 3, title: 'Erfahrung', description: 'Jedes Mitglied erhält 20 Erfahrungspunkte.', icon: 'icon-xp', token: 10, duration: 1800,
        give: (team) => team.members.forEach((m) => { const p = person(m.id); if (p.account) accounts.gain(p.account, 20); }) },
    { type: 4, title: 'Bauhelfer', description: 'Stellt den laufenden Ausbau eines Teamgebäudes sofort fertig.', icon: 'icon-marker-upgrade-building', token: 25, duration: 14400,
        give: (team) => { if (team.building) team.building.end = now(); } },
];
const BOX_MINUTES = 10;

// The medal shop's boxes (id_mobile, medals).
const SHOP = [
    { id: 1, title: 'Pokale', description: '5 Pokale für den Tauschplatz.', icon: 'icon-marker-changeshop', token: 80, give: (team) => { team.cups += 5; } },
    { id: 2, title: 'Teamkasse', description: '10 Florianstaler für die Teamkasse.', icon: 'icon-currency-team', token: 150, give: (team) => { team.premium += 10; } },
    { id: 3, title: 'Ausbildung', description: 'Jedes Mitglied erhält 50 Erfahrungspunkte.', icon: 'icon-xp', token: 120,
        give: (team) => team.members.forEach((m) => { const p = person(m.id); if (p.account) accounts.gain(p.account, 50); }) },
];

// The refresh part: the running building and training of the account's team; the trophy change
// place (its task opens TeamCupChangeScreen) is open until midnight while the team has trophies
// or a box rests.
(accounts.refreshParts || state.refreshParts).push((s, account) => {
    const team = teamOf(account);
    if (!team) return {};
    update(team);
    const me = memberOf(team, account.id);
    const midnight = new Date();
    midnight.setHours(24, 0, 0, 0);
    const open = team.cups > 0 || BOXES.some((b) => (team.boxes[b.type] || 0) > now());
    return {
        teamBuildingTime: team.building ? team.building.end - now() : 0,
        specializationTime: me.training ? me.training.end - now() : 0,
        teamTrophyChangeEndtime: open ? Math.floor(midnight.getTime() / 1000) - now() : 0,
    };
});

function buildings(team) {
    return {
        teambuilding: BUILDINGS.map((b) => {
            const level = team.buildings[b.id];
            const running = team.building && team.building.id === b.id;
            return {
                id: b.id, title: `${b.title} (Stufe ${level})`, header: b.header,
                description: running ? `Wird auf Stufe ${level + 1} ausgebaut.` : b.description,
                nextHQStage: b.id === 'hq' ? '0' : `Stufe ${level + 1}`,
                nextMedals: String(cost(level)), max: level >= b.max,
            };
        }),
        help: 'Baut eure Teamgebäude mit Orden aus. Es wird immer nur ein Gebäude zur Zeit ausgebaut.',
    };
}

function cost(level) {
    return 100 * (level + 1);
}

// The player's training: the chosen specialization's stage and today's units.
function training(member) {
    const today = new Date().toDateString();
    if (member.trainedDay !== today) Object.assign(member, { trainedDay: today, trainedToday: 0 });
    return DAILY_UNITS - member.trainedToday;
}

function specializations(member) {
    const left = training(member);
    return {
        specialization: {
            choosen: !!member.spec, can_watch_specialization: false,
            title: 'Wähle deine Spezialisierung',
            description: 'Mit einer Spezialisierung unterstützt du dein Team bei Teamkämpfen und Teameinsätzen.',
            changePremium: CHANGE_PREMIUM, startPremium: START_PREMIUM,
            specializations: SPECIALIZATIONS.map((sp) => {
                const level = member.levels[sp.id] || { stage: 1, count: 0 };
                const run = member.training && member.training.id === sp.id ? member.training : null;
                return {
                    ...sp, chosen: member.spec === sp.id, stage: `Stufe ${level.stage}`,
                    trainingDescription: `Jede Einheit dauert ${UNIT_SECONDS} Sekunden. Zehn Einheiten bringen die nächste Stufe.`,
                    todayLeft: left, duration: UNIT_SECONDS, count: level.count, countMax: 10, running: !!run,
                    starttime: run ? run.start : 0, endtime: run ? run.end : 0, adWatched: 0,
                    PREMIUM_TEAM_TRAINING_FACTOR: FINISH_FACTOR, PREMIUM_TEAM_TRAINING_CHANGE_MINUTES: FINISH_MINUTES,
                };
            }),
        },
        help: 'Im Trainingslager bildest du dich in deiner Spezialisierung weiter.',
    };
}

function boxes(team) {
    return {
        shop: { description: 'Tauscht die Pokale eures Teams gegen Belohnungen. Danach ruht jede Kiste eine Weile.', cups: `${team.cups} Pokale` },
        boxes: BOXES.map((b) => {
            const end = team.boxes[b.type] || 0;
            const left = Math.max(0, end - now());
            return {
                type: b.type, title: b.title, description: b.description, icon: b.icon, token: b.token, duration: b.duration,
                end, countdown: left, premium: price(left), premium_faktor: 1, premium_minutes: BOX_MINUTES,
            };
        }),
        help: 'Auf dem Tauschplatz tauscht ihr Pokale gegen Belohnungen.',
    };
}

// TeamBoxView.calcFinishPrice: 1 premium per started BOX_MINUTES of rest, at least 1.
function price(left) {
    return Math.max(1, Math.ceil(left / (BOX_MINUTES * 60)));
}

function shop(team, me) {
    return {
        shop: { description: 'Tauscht die Orden eures Teams gegen Belohnungen.', medals: `${team.medals} Orden`, allowedToChange: me.rank <= 2 },
        boxes: SHOP.map((b) => ({ id_mobile: b.id, title: b.title, description: b.description, icon: b.icon, token: b.token, description_items: [] })),
        help: 'Im Ordenshop tauscht ihr Orden gegen Belohnungen.',
    };
}

module.exports = {
    // TeamBuildingScreen: the buildings; a start builds the next level of one.
    '/mobile/team/building/view': inTeam((req, account, team) => buildings(team)),
    '/mobile/team/building/start': inTeam((req, account, team, me) => {
        const b = BUILDINGS.find((x) => x.id === req.params.building);
        if (!b) return error('Dieses Gebäude gibt es nicht.');
        if (me.rank > 2) return error('Nur Teamleiter und Stellvertreter dürfen Gebäude ausbauen.');
        if (team.building) return error('Es wird bereits ein Gebäude ausgebaut.');
        const level = team.buildings[b.id];
        if (level >= b.max) return error('Dieses Gebäude ist bereits voll ausgebaut.');
        if (b.id !== 'hq' && level + 1 > team.buildings.hq) return error(`Dafür muss die Teamzentrale mindestens Stufe ${level + 1} haben.`);
        if (team.medals < cost(level)) return error(`Euch fehlen ${cost(level) - team.medals} Orden für den Ausbau.`);
        team.medals -= cost(level);
        team.building = { id: b.id, end: now() + BUILD_SECONDS * (level + 1) };
        return buildings(team);
    }),

    // TeamSpecializationScreen: choose or change the specialization, train units, finish early.
    '/mobile/team/specialization/view': inTeam((req, account, team, me) => specializations(me)),
    '/mobile/team/specialization/switch': inTeam((req, account, team, me) => {
        const sp = SPECIALIZATIONS.find((x) => x.id === Number(req.params.type));
        if (!sp) return error('Diese Spezialisierung gibt es nicht.');
        if (me.spec === sp.id) return error('Diese Spezialisierung hast du bereits.');
        if (me.training) return error('Beende zuerst dein laufendes Training.');
        if (me.spec) {
            const refused = confirm.spend(req, account, CHANGE_PREMIUM);
            if (refused) return refused;
        }
        me.spec = sp.id;
        me.levels[sp.id] = me.levels[sp.id] || { stage: 1, count: 0 };
        return specializations(me);
    }),
    '/mobile/team/specialization/start': inTeam((req, account, team, me) => {
        if (!me.spec) return error('Wähle zuerst eine Spezialisierung.');
        if (me.training) return error('Du trainierst bereits.');
        // No units chosen: one, as the screen shows the duration of one.
        const count = Math.max(1, Number(req.params.count) || 0);
        const level = me.levels[me.spec];
        if (count > training(me)) return error(`Du kannst heute nur noch ${training(me)} Einheiten trainieren.`);
        if (count + level.count > 10) return error('So viele Einheiten passen nicht mehr in diese Stufe.');
        const premium = START_PREMIUM[count - 1];
        const refused = confirm.spend(req, account, premium);
        if (refused) return refused;
        me.trainedToday += count;
        me.training = { id: me.spec, count, start: now(), end: now() + UNIT_SECONDS * count };
        return specializations(me);
    }),
    '/mobile/team/specialization/finish': inTeam((req, account, team, me) => {
        if (!me.training) return error('Du trainierst gerade nicht.');
        const left = me.training.end - now();
        const premium = Math.max(1, Math.ceil(Math.ceil(left / (FINISH_MINUTES * 60)) * FINISH_FACTOR));
        const refused = confirm.spend(req, account, premium);
        if (refused) return refused;
        me.training.end = now();
        update(team);
        return specializations(me);
    }),

    // TeamCupChangeScreen: the boxes; a change buys one with cups, or a resting one with premium.
    '/mobile/team/trophy/view': inTeam((req, account, team) => boxes(team)),
    '/mobile/team/trophy/change': inTeam((req, account, team, me) => {
        const b = BOXES.find((x) => x.type === Number(req.params.change));
        if (!b) return error('Diese Kiste gibt es nicht.');
        if (me.rank > 2) return error('Nur Teamleiter und Stellvertreter dürfen Pokale tauschen.');
        const left = (team.boxes[b.type] || 0) - now();
        if (left > 0) {
            if (b.type === 4) return error('Diese Kiste ruht noch.');
            const refused = confirm.spend(req, account, price(left));
            if (refused) return refused;
        }
        if (team.cups < b.token) return error(`Euch fehlen ${b.token - team.cups} Pokale.`);
        team.cups -= b.token;
        b.give(team);
        team.boxes[b.type] = now() + b.duration;
        return boxes(team);
    }),

    // TeamMedalChangeScreen: the shop; a change buys a box with the team's medals.
    '/mobile/team/shop/view': inTeam((req, account, team, me) => shop(team, me)),
    '/mobile/team/shop/change': inTeam((req, account, team, me) => {
        const b = SHOP.find((x) => x.id === Number(req.params.change));
        if (!b) return error('Diesen Tausch gibt es nicht.');
        if (me.rank > 2) return error('Du hast keine Berechtigung für diese Aktion!');
        if (team.medals < b.token) return error(`Euch fehlen ${b.token - team.medals} Orden.`);
        team.medals -= b.token;
        b.give(team);
        return shop(team, me);
    }),
};
