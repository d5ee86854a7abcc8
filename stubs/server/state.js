// State of the game server stand-in (stubs/server): what one answer changes and a later answer
// shows. Route modules read and change it; a test's own POST to /stand-in/state (form field
// "json") sets fields.
'use strict';

module.exports = {
    // Pack versions in ZIP's order: general, teamfire, bunny, bunny_halloween, em_game.
    zipVersions: [1, 1, 1, 1, 1],
    // While true, every answer is the maintenance answer, with maintenanceEnd as its end text.
    maintenance: false,
    maintenanceEnd: '',
    // Registered accounts by mail, and the mail of each session id (accounts.js).
    accounts: new Map(),
    sessions: new Map(),
    // Messages, groups, friendships and other social records of the players (social-store.js,
    // made on first use).
    social: null,
    // The oldest client version code served; a client below it shows DeprecatedVersionScreen.
    minVersion: 0,
    // Whether the login's DSGVO dialogs may be skipped (LOGIN's DSGVO_skipable).
    dsgvoSkipable: true,
    // Functions (state, account) that route modules register at load; each returns fields that
    // the refresh part of every answer carries (accounts.js refresh), e.g. an event's task flag.
    refreshParts: [],
    // The running global events of the AJAX answer (JsonParser.parseEvents: type, endtime in
    // seconds left, name, description, preEvent, postEvent); type 24 is the pre-registration for
    // the new server S2 (PreRegisterDialog, answered by routes/preregister.js).
    globalEvents: [{
        type: 24, endtime: 14 * 24 * 3600, name: 'Vorregistrierung S2',
        description: 'Sichere dir deinen Namen auf dem neuen Server S2!', preEvent: false, postEvent: false,
    }],
    // The team operation's schedule (routes/team-operation.js): {registrationEnd, end} in epoch
    // seconds, or null while none runs.
    teamOperation: null,
};
