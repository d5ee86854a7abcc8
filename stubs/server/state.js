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
    // Registered accounts by mail, and the mail of each session id.
    accounts: new Map(),
    sessions: new Map(),
};
