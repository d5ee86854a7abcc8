// Game server stand-in (stubs/server): the department's jobs of a logged-in player, in the shapes
// the screens and JsonParser read: missions and the daily goal (MissionScreen); operations
// (OperationStartScreen, OperationRunningScreen, OperationHistoryScreen, the main menu's strip)
// and the operation disturber (OperationDisturberScreen, while the boss event, type 10, runs); duty
// (DutyScreen); drills (DrillScreen); the school's courses (SchoolScreen), taken in MissionTab;
// special buildings (SpecialBuildingOverviewScreen, SpecialBuildingScreen), where a finished stage
// starts a fire: an operation at the building; stamina and bravery recovery (StaminaRecoveryDialog,
// BraveryRecoveryDialog). Each account's jobs are kept here (players, by account); a job whose
// time ran out is done when the account is next seen (settle), its reward queued as a popup.
// Stamina spent counts towards the daily goal.
'use strict';

const { sessionAccount, refresh, refreshParts, gain, rank } = require('../accounts');
const confirm = require('../confirm');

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
// JsonParser.checkForException: type 2 opens StaminaRecoveryDialog (type 1, missing premium: confirm.spend).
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

// MissionTab: the running or open course part (it takes the whole tab), else the offers or the
// running mission alone.
function missionsAnswer(req, account, p) {
    const running = runningMission(p);
    const c = running ? undefined : openCourse(account, p);
    return {
        help: 'Für den Innendienst wird deine Ausdauer benötigt. Du sammelst Erfahrung und Credits.',
        mission: c ? [] : (running ? [running] : p.missions).map((m) => missionJson(account, m)),
        course: c ? courseJson(p, c) : null, can_watch_mission: false, can_watch_course: false,
        refresh: refresh(req.state, account),
    };
}

// ---------------------------------------------------------------- operations (Einsätze)

// Key, name, text, stamina, duration in seconds, credits, XP, vehicles needed by type (1 lead,
// 2 fire, 3 technical, 4 breathing, 5 special).
const OPERATIONS = [
    ['FEUK', 'Brennender Papiercontainer', 'Auf dem Schulhof brennt ein Papiercontainer.', 2, 120, 180, 20, { 2: 1 }],
    ['THL', 'Ölspur', 'Ein Lkw hat auf der Hauptstraße eine lange Ölspur hinterlassen.', 3, 180, 260, 30, { 3: 1 }],
    ['FEU', 'Zimmerbrand', 'In einem Mehrfamilienhaus brennt es im zweiten Stock.', 4, 300, 420, 45, { 1: 1, 2: 1 }],
    ['THV', 'Verkehrsunfall', 'Zwei Autos sind auf der Kreuzung zusammengestoßen, eine Person ist eingeklemmt.', 4, 240, 380, 40, { 1: 1, 3: 1 }],
    ['FEUW', 'Flächenbrand', 'Ein Getreidefeld am Ortsrand steht in Flammen.', 5, 420, 600, 60, { 1: 1, 2: 2 }],
];
// Open operations at most, a new one every SPAWN seconds, each open for ACCEPT seconds.
const OPEN = 2;
const SPAWN = 60;
const ACCEPT = 1800;
// Free denies a day, then the price in premium; the premium to finish: FACTOR per MINUTES left.
const FREE_DENIES = 3;
const DENY_PRICE = 2;
const FACTOR = 0.5;
const MINUTES = 1;
const OP_HELP = 'Hier findest du alle Details zum Einsatz. Weise unten deine Einsatzgeräte zu und starte den Einsatz.';

// Vehicles by id (the tech lab's ids): type, name, credits, XP, gift chance. The station's own
// vehicles (every account has them) and, where the tech lab stand-in runs, the solo vehicles of
// its remise (account.economy.vehicles) go out on operations.
const VEHICLES = {
    101010: [1, 'Kommandowagen', 4, 1, 0],
    102010: [2, 'Tragkraftspritzenfahrzeug', 4, 1, 0],
    102011: [2, 'Tragkraftspritzenfahrzeug V2', 8, 2, 0.1],
    103010: [3, 'Gerätewagen Logistik', 5, 1, 0],
    104010: [4, 'Gerätewagen Atemschutz', 7, 2, 0],
    102020: [2, 'Löschgruppenfahrzeug 10', 9, 2, 0],
    105010: [5, 'Drehleiter', 12, 3, 0],
    103020: [3, 'Rüstwagen', 12, 3, 0],
    101020: [1, 'Einsatzleitwagen 1', 15, 4, 0],
    102030: [2, 'Tanklöschfahrzeug 3000', 16, 4, 0],
};
const STATION = [101010, 102010, 102010, 103010];

function vehicleInfo(id) {
    return VEHICLES[id] || [Math.floor(id / 1000) % 10, 'Einsatzgerät', 2, 1, 0];
}

function fleet(account) {
    const own = STATION.map((id, i) => ({ oid: `station-${account.id}-${i}`, id }));
    const remise = account.economy && account.economy.vehicles ? account.economy.vehicles.filter((v) => v.solo) : [];
    return own.concat(remise.map((v) => ({ oid: v.oid, id: v.id })));
}

const busyVehicles = (p) => new Set(p.operations.filter((o) => o.start > 0).flatMap((o) => o.vehicles.map((v) => v.oid)));

// Open operations that were not taken expire; a free place gets a new operation SPAWN seconds later.
function spawnOperations(p) {
    const t = now();
    p.operations = p.operations.filter((o) => o.start || o.acceptEnd > t);
    const open = p.operations.filter((o) => !o.start && !o.building).length;
    if (open >= OPEN) p.nextSpawn = 0;
    else if (!p.nextSpawn) p.nextSpawn = t + SPAWN;
    else if (p.nextSpawn <= t) {
        p.operations.push(newOperation(p));
        p.nextSpawn = open + 1 < OPEN ? t + SPAWN : 0;
    }
}

function newOperation(p) {
    const [key, name, text, stamina, duration, credits, xp, need] = OPERATIONS[p.operationSeq % OPERATIONS.length];
    return {
        id: `operation-${++p.operationSeq}`, key, name, text, stamina, duration, credits, xp, need,
        acceptEnd: now() + ACCEPT, start: 0, vehicles: [],
    };
}

function denies(p) {
    if (p.denyDay !== today()) Object.assign(p, { denyDay: today(), denies: 0 });
    return p.denies;
}

function parts(title, base, vehicles) {
    return { title, sum: base + vehicles, parts: [{ title: 'Einsatz', amount: base, base: true, id: 7 }, { title: 'Einsatzgeräte', amount: vehicles, base: false, id: 8 }] };
}

// The operation as JsonParser.parseOperationIndex / parseRunningOperation read it; the totals
// count the vehicles sent (none before the start).
function operationJson(p, o) {
    const sum = (i) => o.vehicles.reduce((n, v) => n + vehicleInfo(v.id)[i], 0);
    const vehicle = {};
    for (let type = 1; type <= 5; type++) vehicle[type] = { type, need: o.need[type] || 0 };
    return {
        solo: true, id: o.id, key: o.key, name: o.name, text: o.text, event: 0, duration: o.duration,
        credits: o.credits + sum(2), creditsDetails: parts('Credits', o.credits, sum(2)),
        xp: o.xp + sum(3), xpDetails: parts('Erfahrung', o.xp, sum(3)),
        stamina: o.stamina, staminaDetails: { title: 'Ausdauer', sum: o.stamina, parts: [{ title: 'Einsatz', amount: o.stamina, base: true, id: 7 }] },
        // OpenOperationData.recalcRewardAndRequirement tells the screen of a vehicle choice only
        // when water details are there.
        water: 0, waterDetails: { title: 'Wasser', sum: 0, parts: [{ title: 'Einsatz', amount: 0, base: true, id: 7 }] }, waterFaktor: 0, itemchance: 0.01, giftChance: 0.01, vehicle, deny: denies(p), denyprice: DENY_PRICE,
        end: o.start ? o.start + o.duration : 0, PREMIUM_OPERATION_FACTOR: FACTOR, PREMIUM_OPERATION_CHANGE_MINUTES: MINUTES,
        buildingID: o.building || 6, maxAssistance: 0, creatorID: 0,
    };
}

function vehicleJson(v, busy) {
    const [type, name, credits, xp, gift] = vehicleInfo(v.id);
    return {
        type, vehicleid: v.id, id: v.oid, name, credits, xp, gift, water: 0, useable: !busy, atOperation: busy,
        atAssistance: false, possibleToAssist: false,
    };
}

// OperationStartScreen: the open operation, the player's vehicles and the catalogue.
function openAnswer(req, account, p, o) {
    const busy = busyVehicles(p);
    return {
        help: OP_HELP, operation: operationJson(p, o),
        userVehicles: fleet(account).map((v) => vehicleJson(v, busy.has(v.oid))),
        Vehicles: Object.keys(VEHICLES).map((id) => vehicleJson({ id: Number(id), oid: '' }, false)),
        assistanceVehicles: [],
        refresh: refresh(req.state, account),
    };
}

// OperationRunningScreen: the running operation and its vehicles by type.
function runningAnswer(req, account, p, o) {
    const vehicles = [1, 2, 3, 4, 5].map((type) => ({
        type,
        slots: o.vehicles.filter((v) => vehicleInfo(v.id)[0] === type)
            .map((v) => ({ vehicleID: v.id, name: vehicleInfo(v.id)[1], assistance: false, user: account.id })),
    }));
    return { help: OP_HELP, operation: operationJson(p, o), vehicles, can_watch_operation: false, refresh: refresh(req.state, account) };
}

function finishPrice(o) {
    return Math.max(0, Math.ceil(Math.ceil((o.start + o.duration - now()) / (MINUTES * 60)) * FACTOR));
}

function finishOperation(account, p, o) {
    const sum = (i) => o.vehicles.reduce((n, v) => n + vehicleInfo(v.id)[i], 0);
    const credits = o.credits + sum(2);
    const xp = o.xp + sum(3);
    gain(account, xp, credits);
    account.popups.push({
        popupID: 4, popupTitle: `[${o.key}] ${o.name}`, info: 'Du erhältst für einen Einsatz folgende Belohnung:',
        rewards: [reward('icon-xp', xp), reward('icon-currency-credits', credits)],
    });
    p.history.unshift({
        name: o.name, key: o.key, start: o.start, durationString: `${Math.floor(o.duration / 60)} Min.`,
        creditsFull: credits, XPFull: xp, gifts: [],
    });
    p.operations.splice(p.operations.indexOf(o), 1);
}

const findOperation = (p, id) => p.operations.find((o) => o.id === id);
const GONE = exception('Dieser Einsatz ist nicht mehr verfügbar.');

// ---------------------------------------------------------------- the operation disturber (boss event)

// Stages: who, what the attack is, the attribute it rests on, the progress needed and its unit.
const BOSS = [
    ['Der Zündler', 'Stufe 1: Spurensuche', 'Ein Brandstifter hält die Wache in Atem. Sammle Hinweise, um ihm auf die Spur zu kommen.', 'intelligence', 100, ' Hinweise', 'Ermittlungsfortschritt'],
    ['Der Zündler', 'Stufe 2: Die Verfolgung', 'Der Zündler ist entdeckt und flieht über die Dächer. Bleib ihm auf den Fersen!', 'strength', 150, ' m', 'Verfolgung'],
    ['Der Zündler', 'Stufe 3: Der Zugriff', 'Der Zündler sitzt in der Falle. Jetzt braucht es eine ruhige Hand.', 'dexterity', 200, ' %', 'Zugriff'],
];
const BOSS_STAMINA = 5;
const BOSS_COOLDOWN = 60;
const BOSS_PREMIUM = 2;
const BOSS_CREDITS = 1500;
const BOSS_XP = 50;
const ATTRIBUTES = ['dexterity', 'intelligence', 'strength', 'charisma'];

const attribute = (account, name) => 8 + 2 * account.rankEmblem + (name === 'charisma' ? 0 : ATTRIBUTES.indexOf(name));

function bossAnswer(req, account, p) {
    const b = p.boss;
    const stage = BOSS[Math.min(b.stage, BOSS.length) - 1];
    return {
        can_watch_boss: false,
        boss: {
            done: b.stage > BOSS.length, title: stage[0], undertitle: stage[1], description: stage[2], adWatched: 0,
            credits: String(BOSS_CREDITS).replace(/\B(?=(\d{3})+(?!\d))/g, '.'), xp: String(BOSS_XP),
            progressDescription: stage[6], buttonName: 'Angreifen',
            costs: `Kosten: ${BOSS_STAMINA} Ausdauer`, gift: true, currentProgress: b.progress, requiredProgress: stage[4],
            cooldown: BOSS_COOLDOWN, premium: BOSS_PREMIUM, lastAttack: b.lastAttack, stage: Math.min(b.stage, BOSS.length), eventreward: '',
        },
        refresh: refresh(req.state, account),
    };
}

// ---------------------------------------------------------------- duty (Leitstelle)

// The hours DutyDurationChooser offers; the last two cost premium (DutyScreen's start button).
const DUTY_HOURS = [1, 2, 4, 6, 8, 10, 12];
const DUTY_PREMIUM = { 10: 1, 12: 2 };
const dutyCredits = (account, hours) => hours * (100 + 50 * account.rankEmblem);

// DutyScreen: the running duty, or the credits for each choice of hours.
function dutyAnswer(req, account, p) {
    const d = p.duty;
    return {
        duty: {
            active: !!d, seasonActive: false, endtime: d ? d.end : 0, duration: d ? d.hours * 3600 : 0,
            creditsFull: d ? dutyCredits(account, d.hours) : 0, season: 0,
            credits: DUTY_HOURS.map((h) => dutyCredits(account, h)), seasons: DUTY_HOURS.map(() => 0),
        },
        refresh: refresh(req.state, account),
    };
}

function finishDuty(account, p) {
    const credits = dutyCredits(account, p.duty.hours);
    gain(account, 0, credits);
    account.popups.push({
        popupID: 5, popupTitle: 'Dienst beendet', info: `Du erhältst für ${p.duty.hours} Stunden Dienst in der Leitstelle:`,
        rewards: [reward('icon-currency-credits', credits)],
    });
    p.duty = null;
}

// ---------------------------------------------------------------- drill (Übung)

// By DrillScreen's tab order (Geschicklichkeit, Intelligenz, Stärke): type (1 dexterity, 2
// strength, 3 intelligence), name and refresh field of its timer.
const DRILLS = [[1, 'Hindernisparcours', 'dex_drillTime'], [3, 'Theorieunterricht', 'int_drillTime'], [2, 'Krafttraining', 'str_drillTime']];
const DRILL_COUNTMAX = 3;
// Premium on top of the credits for two and three drills at once (DrillTab's start button).
const DRILL_PREMIUM = [0, 0, 2, 4];
const drillTime = (d) => 300 * d.stage;
const drillPrice = (d, count) => 200 * d.stage * count;
const drillFinishPrice = (d) => Math.max(1, Math.ceil((d.end - now()) / 300));

function drillAnswer(req, account, p) {
    return {
        help: 'Trainiere hier deine Attribute. Jede abgeschlossene Stufe bringt dir einen Attributpunkt.',
        can_watch_drill: false,
        drill: DRILLS.map(([type, name]) => {
            const d = p.drills[type];
            return {
                name, type, time: drillTime(d), countmax: DRILL_COUNTMAX, count: d.count,
                price1: drillPrice(d, 1), price2: drillPrice(d, 2), price3: drillPrice(d, 3),
                counttemp: d.end ? d.running : 0, finish: d.end ? drillFinishPrice(d) : 0, adWatched: 0,
                stage: `Stufe ${d.stage}`, endtime: d.end,
            };
        }),
        refresh: refresh(req.state, account),
    };
}

const runningDrill = (p) => Object.keys(p.drills).map(Number).find((type) => p.drills[type].end > 0);

// The drills done count towards the stage; a full stage is the next one. The drill popup
// (popupID 3) tells how many are left, or (count 0) that the stage is done.
function finishDrill(account, p, type) {
    const d = p.drills[type];
    d.count += d.running;
    if (d.count >= DRILL_COUNTMAX) Object.assign(d, { stage: d.stage + 1, count: 0 });
    account.popups.push({ popupID: 3, name: DRILLS.find((x) => x[0] === type)[1], type, count: d.count, countmax: DRILL_COUNTMAX });
    Object.assign(d, { end: 0, running: 0 });
}

// ---------------------------------------------------------------- school (Lehrgänge)

// Course groups (SchoolScreen's tabs B1.. / F1..), each with its courses and what they teach: a
// course has two parts, taken one after the other in the mission view (MissionTab's course). A
// part is open once the account's XP reaches its mark (SCHOOL_XP per part, in course order) and its
// group's rank emblem (the group's number) is reached; it runs COURSE_TIME seconds for
// COURSE_STAMINA, or is finished early for premium: COURSE_FACTOR per COURSE_MINUTES left.
const SCHOOL = [
    ['Grundausbildung', ['Truppmann I', 'Truppmann II', 'Sprechfunker', 'Atemschutzgeräteträger'], 'Hier lernst du Geräte, Taktik und Ausrüstung der Feuerwehr kennen.'],
    ['Technik', ['Maschinist', 'Technische Hilfe', 'Truppführer', 'ABC-Einsatz'], 'Hier lernst du, Fahrzeuge, Pumpen und schweres Gerät sicher zu bedienen.'],
    ['Führung', ['Gruppenführer', 'Zugführer', 'Verbandführer', 'Leiter einer Feuerwehr'], 'Hier lernst du, einen Einsatz zu leiten und deine Leute zu führen.'],
];
const SCHOOL_PARTS = 2;
const SCHOOL_XP = 20;
const COURSE_STAMINA = 3;
const COURSE_TIME = 120;
const COURSE_FACTOR = 1;
const COURSE_MINUTES = 1;

const partMark = (part) => (part + 1) * SCHOOL_XP;
const courseIcon = (index) => (index % 2 ? '102' : '101');
// SchoolOverViewData reads a course's group from its hundreds.
const courseId = (group, i) => (group + 1) * 100 + i + 1;

// A course of a group as CourseView reads it; the XP bar shows the way to the mark of the part
// that comes next, a course not begun is at 0.
function course(account, p, group, i) {
    const index = group * 4 + i;
    const parts = Math.max(0, Math.min(SCHOOL_PARTS, p.school.parts - index * SCHOOL_PARTS));
    const done = parts >= SCHOOL_PARTS;
    const current = !done && p.school.parts >= index * SCHOOL_PARTS;
    const toNext = partMark(p.school.parts) - account.xp;
    let tip = '';
    if (current) tip = toNext > 0 ? `Noch ${toNext} EP bis Teil ${parts + 1}` : `Teil ${parts + 1} wartet im Innendienst auf dich`;
    return {
        id: courseId(group, i), name: SCHOOL[group][1][i], icon: courseIcon(index), maxStage: SCHOOL_PARTS,
        stage: Math.min(parts + 1, SCHOOL_PARTS), done, dark: account.rankEmblem < group + 1,
        XPPercent: done ? 100 : current ? Math.max(0, Math.min(100, Math.floor((SCHOOL_XP - toNext) * 100 / SCHOOL_XP))) : 0,
        XPToolTip: tip,
    };
}

// The running course part, or the one that is open: {group, i, index, part}.
function openCourse(account, p) {
    const index = Math.floor(p.school.parts / SCHOOL_PARTS);
    const group = Math.floor(index / 4);
    if (!SCHOOL[group]) return undefined;
    if (!p.school.end && (account.xp < partMark(p.school.parts) || account.rankEmblem < group + 1)) return undefined;
    return { group, i: index % 4, index, part: p.school.parts % SCHOOL_PARTS + 1 };
}

const courseFinishPrice = (p) => Math.max(0, Math.ceil(Math.ceil((p.school.end - now()) / (COURSE_MINUTES * 60)) * COURSE_FACTOR));
const mmss = (secs) => `${String(Math.floor(secs / 60)).padStart(2, '0')}:${String(secs % 60).padStart(2, '0')}`;

// MissionTab's course: open (running false) or running until its endtime.
function courseJson(p, c) {
    return {
        name: SCHOOL[c.group][1][c.i], description: `Teil ${c.part}/${SCHOOL_PARTS}: ${SCHOOL[c.group][2]}`,
        image: courseIcon(c.index), time: mmss(COURSE_TIME), stamina: String(COURSE_STAMINA),
        running: p.school.end > 0, duration: COURSE_TIME, endtime: p.school.end,
        premium: p.school.end ? courseFinishPrice(p) : Math.ceil(COURSE_TIME / (COURSE_MINUTES * 60)) * COURSE_FACTOR,
        change_minutes: COURSE_MINUTES, factor: COURSE_FACTOR, ad_watched: 0,
    };
}

function finishCourse(p) {
    p.school.parts++;
    p.school.end = 0;
}

const courses = (account, p, group) => SCHOOL[group][1].map((_, i) => course(account, p, group, i));

// ---------------------------------------------------------------- special buildings (Spezialgebäude)

// Id (10001..10005, as their icons and headers), name, description, rank emblem needed, stages,
// bonus a stage, the stage a new account has, the trainings of each stage.
const BUILDINGS = [
    [10001, 'Atemschutzwerkstatt', 'Hier werden Atemschutzgeräte geprüft und gewartet.', 1, 3, '5% Credits bei Einsätzen', 0, ['Werkbank aufstellen', 'Prüfstand einrichten']],
    [10002, 'Schlauchturm', 'Im Schlauchturm trocknen die Schläuche nach dem Einsatz.', 1, 3, '5% Erfahrung bei Einsätzen', 0, ['Fundament gießen', 'Turm mauern']],
    [10003, 'Übungsgelände', 'Auf dem Übungsgelände trainiert die Wache für den Ernstfall.', 2, 3, '5% schnellere Übungen', 0, ['Gelände ebnen', 'Übungshaus bauen']],
    [10004, 'Leitstelle', 'Die Leitstelle nimmt die Notrufe entgegen und alarmiert die Wachen.', 3, 3, '5% Credits im Dienst', 0, ['Funktechnik', 'Notrufplätze']],
    [10005, 'Alte Feuerwache', 'Die alte Feuerwache steht seit hundert Jahren und will geschützt werden.', 1, 1, '10% Credits bei Einsätzen', 1, ['Dach decken', 'Tore erneuern']],
];
const BUILD_MINUTES = 10;
const BUILD_FACTOR = 1;
const BUILD_CHANGE_MINUTES = 5;
// Protection modes (ProtectionModusView): hours, costs, paid in premium or credits.
const PROTECTION = [{ modus: 1, hours: 12, costs: 5000, premium: false }, { modus: 2, hours: 72, costs: 10, premium: true }];
const hms = (secs) => `${Math.floor(secs / 3600)} Std. ${Math.floor(secs / 60) % 60} Min.`;

const buildingInfo = (id) => BUILDINGS.find((b) => b[0] === id);

function buildingState(b, max) {
    if (b.end) return 2;
    if (b.protectionEnd > now()) return 4;
    return b.stage < max ? 1 : 3;
}

// The fire at a building (after a stage is done): an operation at the building while it burns.
function burning(p, b) {
    return b.fire ? p.operations.find((o) => o.id === b.fire) : undefined;
}

function buildingJson(account, p, id) {
    const [, name, description, , max, bonus, , steps] = buildingInfo(id);
    const b = p.buildings[id];
    const duration = BUILD_MINUTES * 60 * (b.stage + 1);
    return {
        id, name, description, max_stage: max, current_stage: b.stage, current_bonus: b.stage ? `${b.stage} x ${bonus}` : 'Noch kein Bonus',
        trainingSteps: steps.map((step, i) => ({ name: step, done: i < b.training })), maxTrainingSteps: steps.length,
        duration: b.end ? b.duration : duration, countdown: b.end ? secondsLeft(b.end) : 0, endtime: b.end,
        PREMIUM_MAP_BUILDING_FACTOR: BUILD_FACTOR, PREMIUM_MAP_BUILDING_CHANGE_MINUTES: BUILD_CHANGE_MINUTES,
        durationString: hms(duration), stillBurning: !!burning(p, b), training: b.training, max_training: steps.length,
        raisePerStage: bonus, state: buildingState(b, max), protectionEnd: b.protectionEnd,
        protectionDuration: b.protectionDuration,
        modi: PROTECTION.map((m) => ({ modus: m.modus, duration: `${m.hours} Std.`, premium: m.premium, costs: m.costs })),
    };
}

function buildingAnswer(req, account, p, id) {
    return {
        help: 'Baue deine Spezialgebäude aus. Jede Stufe bringt einen Bonus, doch nach dem Ausbau kann es brennen.',
        building: buildingJson(account, p, id), refresh: refresh(req.state, account),
    };
}

// A training done; the last of a stage finishes the stage, and the new stage's inauguration
// starts a fire there: an operation at the building.
function finishBuilding(p, id) {
    const b = p.buildings[id];
    const [, name, , , max, , , steps] = buildingInfo(id);
    Object.assign(b, { training: b.training + 1, end: 0, duration: 0 });
    if (b.training < steps.length) return;
    Object.assign(b, { stage: Math.min(max, b.stage + 1), training: 0 });
    const o = newOperation(p);
    Object.assign(o, { key: 'SBB', name: `Brand: ${name}`, text: `In der ${name} ist ein Feuer ausgebrochen!`, need: { 2: 1 }, building: id });
    p.operations.push(o);
    b.fire = o.id;
}

function availableBuilding(account, p, id) {
    const info = buildingInfo(id);
    return info && account.rankEmblem >= info[3] ? p.buildings[id] : undefined;
}

// A new rank that makes a building available queues its NewMapBuildingDialog (JsonParser.parsePopUp:
// popup ids 12, 19, 20, 36 and 37 without "text"; the header is "header-" + building_id).
require('../accounts').rankHooks.push((account) => {
    for (const [id, name, description, rankNeeded, , bonus] of BUILDINGS) {
        if (rankNeeded === account.rankEmblem) {
            account.popups.push({ popupID: 12, building_id: String(id), name, description, bonusTitle: 'Bonus je Ausbaustufe', bonusText: bonus });
        }
    }
});

// ---------------------------------------------------------------- stamina and bravery recovery

// StaminaRecoveryDialog: stamina back to full for premium (modus 1) or credits (modus 2), four
// times a day. BraveryRecoveryDialog: bravery back to full for premium.
const STAMINA_PREMIUM = 5;
const STAMINA_RECOVERIES = 4;
const BRAVERY_PREMIUM = 5;
const staminaCredits = (account) => 2500 * account.rankEmblem;

function staminaRecoveries(p) {
    if (p.recoveryDay !== today()) Object.assign(p, { recoveryDay: today(), recoveries: 0 });
    return p.recoveries;
}

function staminaAnswer(req, account, p) {
    const remaining = STAMINA_RECOVERIES - staminaRecoveries(p);
    return {
        stamina: {
            text: `${account.stamina >= 100 ? 'Deine Ausdauer ist voll.' : 'Lade deine Ausdauer wieder auf 100 auf.'} Du kannst das heute noch ${remaining} Mal.`,
            premium: String(STAMINA_PREMIUM), credits: String(staminaCredits(account)).replace(/\B(?=(\d{3})+(?!\d))/g, '.'),
            videoStamina: '10', videoTooltip: 'Momentan kein Video verfügbar.', can_watch: false,
            limitReached: remaining === 0, blocked: remaining === 0, remaining,
        },
        refresh: refresh(req.state, account),
    };
}

// ---------------------------------------------------------------- the account's jobs

function player(account) {
    if (!players.has(account)) {
        const p = { missionSeq: 0, goalDay: today(), staminaToday: 0, operations: [], operationSeq: 0, nextSpawn: 0, history: [],
            boss: { stage: 1, progress: 0, lastAttack: 0 }, duty: null, school: { parts: 0, end: 0 },
            drills: Object.fromEntries(DRILLS.map(([type]) => [type, { stage: 1, count: 0, running: 0, end: 0 }])),
            buildings: Object.fromEntries(BUILDINGS.map(([id, , , , , , stage]) => [id, { stage, training: 0, end: 0, duration: 0, protectionEnd: 0, protectionDuration: 0, fire: null }])) };
        newMissions(p);
        for (let i = 0; i < OPEN; i++) p.operations.push(newOperation(p));
        players.set(account, p);
    }
    return players.get(account);
}

// Finishes what ran out of time.
function settle(account) {
    const p = player(account);
    const mission = runningMission(p);
    if (mission && mission.endtime <= now()) finishMission(account, p, mission);
    for (const o of p.operations.filter((x) => x.start && x.start + x.duration <= now())) finishOperation(account, p, o);
    spawnOperations(p);
    if (p.duty && p.duty.end <= now()) finishDuty(account, p);
    const drill = runningDrill(p);
    if (drill !== undefined && p.drills[drill].end <= now()) finishDrill(account, p, drill);
    if (p.school.end && p.school.end <= now()) finishCourse(p);
    for (const [id, b] of Object.entries(p.buildings)) {
        if (b.end && b.end <= now()) finishBuilding(p, Number(id));
        if (b.fire && !burning(p, b)) b.fire = null;
    }
}

const secondsLeft = (endtime) => Math.max(0, endtime - now());

refreshParts.push((state, account) => {
    settle(account);
    const p = player(account);
    const mission = runningMission(p);
    const menu = (o) => ({ id: o.id, accept_end: o.acceptEnd, operation_start: o.start, duration: o.duration, worldmap_id: o.building || 6 });
    const running = p.operations.filter((o) => o.start);
    return {
        missionTime: mission ? secondsLeft(mission.endtime) : 0,
        operationUser: p.operations.filter((o) => !o.start).map(menu),
        activeOperations: running.map(menu),
        dutyTime: p.duty ? secondsLeft(p.duty.end) : 0,
        trainingTime: secondsLeft(p.school.end),
        specialBuildingTimer: Math.max(0, ...Object.values(p.buildings).map((b) => secondsLeft(b.end))),
        ...Object.fromEntries(DRILLS.map(([type, , field]) => [field, secondsLeft(p.drills[type].end)])),
        operationTimeActive: running.length ? Math.min(...running.map((o) => secondsLeft(o.start + o.duration))) : 0,
    };
});

module.exports = {
    '/mobile/mission/view': withSession(missionsAnswer),

    // With course=1 the open course part (MissionTab's course), else the mission "mission".
    '/mobile/mission/start/': withSession((req, account, p) => {
        if (runningMission(p) || p.school.end) return exception('Es läuft bereits ein Innendienst.');
        if (req.params.course === '1') {
            if (!openCourse(account, p)) return exception('Es ist gerade kein Lehrgang offen.');
            if (account.stamina < COURSE_STAMINA) return MISSING_STAMINA;
            spendStamina(account, p, COURSE_STAMINA);
            p.school.end = now() + COURSE_TIME;
            return missionsAnswer(req, account, p);
        }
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

    // Finishes the running mission (course=1: the running course part) at once for its premium price.
    '/mobile/mission/finish': withSession((req, account, p) => {
        if (req.params.course === '1') {
            if (!p.school.end) return exception('Es läuft kein Lehrgang.');
            const price = courseFinishPrice(p);
            const refused = confirm.spend(req, account, price);
            if (refused) return refused;
            finishCourse(p);
            return missionsAnswer(req, account, p);
        }
        const m = runningMission(p);
        if (!m || m.id !== req.params.mission) return exception('Dieser Innendienst läuft nicht.');
        const refused = confirm.spend(req, account, m.finishPrice);
        if (refused) return refused;
        finishMission(account, p, m);
        return missionsAnswer(req, account, p);
    }),

    // OperationStartScreen: an open operation.
    '/mobile/operation/index': withSession((req, account, p) => {
        const o = findOperation(p, req.params.operation);
        if (!o || o.start) return GONE;
        return openAnswer(req, account, p, o);
    }),

    // The chosen vehicles come as slot-<type>-<index> = vehicle object id.
    '/mobile/operation/start': withSession((req, account, p) => {
        const o = findOperation(p, req.params.operation);
        if (!o || o.start) return GONE;
        const own = fleet(account);
        const busy = busyVehicles(p);
        const chosen = [];
        for (const [key, oid] of Object.entries(req.params)) {
            const slot = /^slot-(\d)-\d+$/.exec(key);
            if (!slot) continue;
            const v = own.find((x) => x.oid === oid);
            if (!v || busy.has(oid) || chosen.includes(v) || vehicleInfo(v.id)[0] !== Number(slot[1])) {
                return exception('Dieses Einsatzgerät ist nicht verfügbar.');
            }
            chosen.push(v);
        }
        for (const [type, need] of Object.entries(o.need)) {
            if (chosen.filter((v) => vehicleInfo(v.id)[0] === Number(type)).length < need) {
                return exception('Es fehlen Einsatzgeräte für diesen Einsatz.');
            }
        }
        if (account.stamina < o.stamina) return MISSING_STAMINA;
        spendStamina(account, p, o.stamina);
        Object.assign(o, { start: now(), vehicles: chosen });
        return { success: true, refresh: refresh(req.state, account) };
    }),

    // "Nächster Einsatz": the operation makes way for a new one; from the fourth deny of a day
    // it costs premium.
    '/mobile/operation/deny': withSession((req, account, p) => {
        const o = findOperation(p, req.params.operation);
        if (!o || o.start) return GONE;
        if (denies(p) >= FREE_DENIES) {
            const refused = confirm.spend(req, account, DENY_PRICE);
            if (refused) return refused;
        }
        p.denies++;
        const next = newOperation(p);
        p.operations.splice(p.operations.indexOf(o), 1, next);
        return openAnswer(req, account, p, next);
    }),

    // The arrows on both operation screens: the next (direction 1) or previous (-1) of the
    // player's open and running operations.
    '/mobile/operation/switch': withSession((req, account, p) => {
        const i = p.operations.findIndex((o) => o.id === req.params.operation);
        if (i < 0 || p.operations.length < 2) return { norender: true };
        const n = p.operations.length;
        const o = p.operations[(i + (Number(req.params.direction) < 0 ? n - 1 : 1)) % n];
        return o.start ? { running: true, ...runningAnswer(req, account, p, o) } : { running: false, ...openAnswer(req, account, p, o) };
    }),

    '/mobile/operation/overview': withSession((req, account, p) => {
        const o = findOperation(p, req.params.operation);
        if (!o || !o.start) return exception('Dieser Einsatz ist bereits beendet.');
        return runningAnswer(req, account, p, o);
    }),

    // Finishes a running operation at once for the premium its time left costs.
    '/mobile/operation/finish': withSession((req, account, p) => {
        const o = findOperation(p, req.params.operation);
        if (!o || !o.start) return exception('Dieser Einsatz ist bereits beendet.');
        const price = finishPrice(o);
        const refused = confirm.spend(req, account, price);
        if (refused) return refused;
        finishOperation(account, p, o);
        return { success: true, refresh: refresh(req.state, account) };
    }),

    // OperationHistoryScreen: the finished operations, newest first.
    '/mobile/operation/history': withSession((req, account, p) => ({
        help: 'Hier siehst du deine abgeschlossenen Einsätze.', history: p.history, refresh: refresh(req.state, account),
    })),

    // OperationDisturberScreen, opened from the overlay's boss event task.
    '/mobile/boss/boss/view': withSession(bossAnswer),

    // An attack: stamina, or premium while the cooldown runs; the damage rests on the stage's
    // attribute and counts towards its progress.
    '/mobile/boss/boss/start': withSession((req, account, p) => {
        const b = p.boss;
        if (b.stage > BOSS.length) return exception('Der Einsatzstörer ist bereits gefasst.');
        if (b.lastAttack + BOSS_COOLDOWN >= now()) {
            const refused = confirm.spend(req, account, BOSS_PREMIUM);
            if (refused) return refused;
        } else {
            if (account.stamina < BOSS_STAMINA) return MISSING_STAMINA;
            spendStamina(account, p, BOSS_STAMINA);
        }
        const [name, title, , attr, required, unit, progress] = BOSS[b.stage - 1];
        const damage = 3 * attribute(account, attr) + 10;
        b.progress = Math.min(required, b.progress + damage);
        b.lastAttack = now();
        const stats = (of) => Object.fromEntries(ATTRIBUTES.map((a) => [a, String(of(a))]));
        return {
            fightData: {
                stage: b.stage,
                user: { job: account.job, name: account.name, rankFull: rank(account, false)[1], avatarString: account.avatar, ...stats((a) => attribute(account, a)) },
                boss: { name, title, ...stats((a) => (a === attr ? 20 : 10) + 5 * b.stage) },
                log: { progressDescription: progress, progressCurrent: b.progress, progressRequired: required, damage, unit },
            },
            refresh: refresh(req.state, account),
        };
    }),

    // OperationDisturberFightDialog's "okay": a stage whose progress is full is won, its reward
    // queued as a DisturberPopUp (popupID 16).
    '/mobile/boss/boss/check': withSession((req, account, p) => {
        const b = p.boss;
        if (b.stage <= BOSS.length && b.progress >= BOSS[b.stage - 1][4]) {
            account.popups.push({
                popupID: 16, info: 'Du hast diese Stufe geschafft und erhältst:',
                rewards: [reward('icon-xp', BOSS_XP), reward('icon-currency-credits', BOSS_CREDITS)],
                additional: { title: BOSS[b.stage - 1][1], stage: b.stage },
            });
            gain(account, BOSS_XP, BOSS_CREDITS);
            Object.assign(b, { stage: b.stage + 1, progress: 0, lastAttack: 0 });
        }
        return { success: true };
    }),

    '/mobile/duty/view': withSession(dutyAnswer),

    // "duty": the hours chosen.
    '/mobile/duty/start/': withSession((req, account, p) => {
        const hours = Number(req.params.duty);
        if (p.duty) return exception('Du hast bereits Dienst in der Leitstelle.');
        if (!DUTY_HOURS.includes(hours)) return exception('Diese Dienstdauer gibt es nicht.');
        const price = DUTY_PREMIUM[hours] || 0;
        const refused = confirm.spend(req, account, price);
        if (refused) return refused;
        p.duty = { hours, end: now() + hours * 3600 };
        return dutyAnswer(req, account, p);
    }),

    // A cancelled duty pays nothing.
    '/mobile/duty/cancel/': withSession((req, account, p) => {
        if (!p.duty) return exception('Du hast keinen Dienst in der Leitstelle.');
        p.duty = null;
        return dutyAnswer(req, account, p);
    }),

    '/mobile/drill/view': withSession(drillAnswer),

    // "count" drills of "type" at once, for credits (and premium for two or three).
    '/mobile/drill/start/': withSession((req, account, p) => {
        const type = Number(req.params.type);
        const count = Number(req.params.count);
        const d = p.drills[type];
        if (runningDrill(p) !== undefined) return exception('Es läuft bereits eine Übung.');
        if (!d || !(count >= 1 && count <= DRILL_COUNTMAX - d.count)) return exception('Diese Übung ist nicht möglich.');
        if (account.credits < drillPrice(d, count)) return exception('Du hast nicht genug Credits.');
        const refused = confirm.spend(req, account, DRILL_PREMIUM[count]);
        if (refused) return refused;
        account.credits -= drillPrice(d, count);
        Object.assign(d, { running: count, end: now() + drillTime(d) * count });
        return drillAnswer(req, account, p);
    }),

    // The costs are not paid back.
    '/mobile/drill/cancel/': withSession((req, account, p) => {
        const type = runningDrill(p);
        if (type === undefined) return exception('Es läuft keine Übung.');
        Object.assign(p.drills[type], { end: 0, running: 0 });
        return drillAnswer(req, account, p);
    }),

    // Finishes the running drill at once for premium.
    '/mobile/drill/finish/': withSession((req, account, p) => {
        const type = runningDrill(p);
        if (type === undefined) return exception('Es läuft keine Übung.');
        const price = drillFinishPrice(p.drills[type]);
        const refused = confirm.spend(req, account, price);
        if (refused) return refused;
        finishDrill(account, p, type);
        return drillAnswer(req, account, p);
    }),

    // SchoolScreen's overview: the rank, the running course and the next course it needs; one tab
    // a course group.
    '/mobile/training/overview': withSession((req, account, p) => {
        const next = SCHOOL.flatMap((_, g) => courses(account, p, g)).find((c) => !c.done);
        const c = p.school.end ? openCourse(account, p) : undefined;
        return {
            help: 'In der Feuerwehrschule siehst du deine Lehrgänge. Mit genug Erfahrung beginnst du sie im Innendienst.',
            overview: {
                runningCourse: c ? courseId(c.group, c.i) : null, job: account.job, rankFull: rank(account, false)[1], rankEmblem: account.rankEmblem,
                description: `Als ${rank(account, false)[1]} bildest du dich in der Feuerwehrschule weiter.`,
                courseNeeded: next ? next.name : 'Alle Lehrgänge abgeschlossen', courseGroups: SCHOOL.length,
            },
            refresh: refresh(req.state, account),
        };
    }),

    // CourseGroupTab: "group" from 1.
    '/mobile/training/group': withSession((req, account, p) => {
        const g = Number(req.params.group) - 1;
        if (!SCHOOL[g]) return exception('Diese Lehrgangsgruppe gibt es nicht.');
        const list = courses(account, p, g);
        return {
            help: 'Jeder Lehrgang hat zwei Teile. Erfahrung öffnet sie, im Innendienst schließt du sie ab.',
            group: { name: SCHOOL[g][0], done: list.filter((c) => c.done).length, needed: list.length },
            courses: list,
            refresh: refresh(req.state, account),
        };
    }),

    // SpecialBuildingOverviewScreen: every building, with what runs there.
    '/mobile/mapbuilding/overview': withSession((req, account, p) => ({
        help: 'Hier siehst du alle Spezialgebäude deiner Wache.',
        buildings: BUILDINGS.map(([id, name, , rankNeeded, max]) => {
            const b = p.buildings[id];
            const fire = burning(p, b);
            return {
                id, name, max_stage: max, current_stage: b.stage, current_bonus: buildingJson(account, p, id).current_bonus,
                available: account.rankEmblem >= rankNeeded, neededRank: rankNeeded, neededRankName: rank({ ...account, rankEmblem: rankNeeded }, false)[1],
                protection: b.protectionEnd, building: b.end, burning: fire ? fire.acceptEnd : 0, operationID: fire && !fire.start ? fire.id : '',
            };
        }),
        refresh: refresh(req.state, account),
    })),

    '/mobile/mapbuilding/view': withSession((req, account, p) => {
        const id = Number(req.params.building);
        if (!availableBuilding(account, p, id)) return exception('Dieses Gebäude ist noch nicht verfügbar.');
        return buildingAnswer(req, account, p, id);
    }),

    // The arrows: the next or previous available building; a burning one comes with its
    // operation, which SpecialBuildingScreen.switchBuilding opens.
    '/mobile/mapbuilding/switch': withSession((req, account, p) => {
        const ids = BUILDINGS.map((b) => b[0]).filter((id) => availableBuilding(account, p, id));
        const i = ids.indexOf(Number(req.params.building));
        if (i < 0 || ids.length < 2) return { norender: true };
        const id = ids[(i + (Number(req.params.direction) < 0 ? ids.length - 1 : 1)) % ids.length];
        const fire = burning(p, p.buildings[id]);
        return fire && !fire.start ? { ...openAnswer(req, account, p, fire), ...buildingAnswer(req, account, p, id) } : buildingAnswer(req, account, p, id);
    }),

    // The next training of the building's stage.
    '/mobile/mapbuilding/start': withSession((req, account, p) => {
        const id = Number(req.params.building);
        const b = availableBuilding(account, p, id);
        if (!b) return exception('Dieses Gebäude ist noch nicht verfügbar.');
        if (buildingState(b, buildingInfo(id)[4]) !== 1) return exception('Hier kann gerade nicht gebaut werden.');
        if (burning(p, b)) return exception('Das Gebäude brennt! Lösche zuerst das Feuer.');
        if (Object.values(p.buildings).some((x) => x.end)) return exception('Es wird bereits ein Gebäude ausgebaut.');
        const duration = BUILD_MINUTES * 60 * (b.stage + 1);
        Object.assign(b, { end: now() + duration, duration });
        return buildingAnswer(req, account, p, id);
    }),

    // The running training at once, for premium by the time left.
    '/mobile/mapbuilding/finish': withSession((req, account, p) => {
        const id = Number(req.params.building);
        const b = availableBuilding(account, p, id);
        if (!b || !b.end) return exception('Hier wird gerade nicht gebaut.');
        const price = Math.ceil((b.end - now()) / (BUILD_CHANGE_MINUTES * 60)) * BUILD_FACTOR;
        const refused = confirm.spend(req, account, price);
        if (refused) return refused;
        finishBuilding(p, id);
        return buildingAnswer(req, account, p, id);
    }),

    // Fire protection in a mode ("modus"), paid in credits or premium.
    '/mobile/mapbuilding/protect': withSession((req, account, p) => {
        const id = Number(req.params.building);
        const b = availableBuilding(account, p, id);
        const m = PROTECTION.find((x) => x.modus === Number(req.params.modus));
        if (!b || !m) return exception('Dieser Schutz ist nicht möglich.');
        if (buildingState(b, buildingInfo(id)[4]) !== 3) return exception('Dieses Gebäude kann gerade nicht geschützt werden.');
        if (m.premium) {
            const refused = confirm.spend(req, account, m.costs);
            if (refused) return refused;
        } else {
            if (account.credits < m.costs) return exception('Du hast nicht genug Credits.');
            account.credits -= m.costs;
        }
        Object.assign(b, { protectionEnd: now() + m.hours * 3600, protectionDuration: m.hours * 3600 });
        return buildingAnswer(req, account, p, id);
    }),

    // Ends the protection; nothing is paid back.
    '/mobile/mapbuilding/cancelProtection': withSession((req, account, p) => {
        const id = Number(req.params.building);
        const b = availableBuilding(account, p, id);
        if (!b || b.protectionEnd <= now()) return exception('Dieses Gebäude ist nicht geschützt.');
        Object.assign(b, { protectionEnd: 0, protectionDuration: 0 });
        return buildingAnswer(req, account, p, id);
    }),

    // Without "modus" the offer; with it the recovery, answered with the new offer.
    '/mobile/profile/stamina': withSession((req, account, p) => {
        const modus = Number(req.params.modus);
        if (modus === 1 || modus === 2) {
            if (staminaRecoveries(p) >= STAMINA_RECOVERIES) return exception('Du hast deine Ausdauer heute bereits viermal aufgeladen.');
            if (account.stamina >= 100) return exception('Deine Ausdauer ist bereits voll.');
            if (modus === 1) {
                const refused = confirm.spend(req, account, STAMINA_PREMIUM);
                if (refused) return refused;
            } else {
                if (account.credits < staminaCredits(account)) return exception('Du hast nicht genug Credits.');
                account.credits -= staminaCredits(account);
            }
            account.stamina = 100;
            p.recoveries++;
        }
        return staminaAnswer(req, account, p);
    }),

    // Without "check" the offer; with check=1 the recovery.
    '/mobile/profile/bravery': withSession((req, account) => {
        if (req.params.check === '1') {
            if (account.bravery >= 100) return exception('Dein Mut ist bereits voll.');
            const refused = confirm.spend(req, account, BRAVERY_PREMIUM);
            if (refused) return refused;
            account.bravery = 100;
            return { success: true, refresh: refresh(req.state, account) };
        }
        return {
            bravery: { text: `Dein Mut liegt bei ${account.bravery}. Lade ihn für Duelle wieder auf 100 auf.`, premium: String(BRAVERY_PREMIUM), can_watch_bravery: false },
            refresh: refresh(req.state, account),
        };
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
