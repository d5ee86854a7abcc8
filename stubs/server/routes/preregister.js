// Game server stand-in (stubs/server): the pre-registration for the new server S2 (the overlay
// task of global event 24 opens PreRegisterDialog), in the shape PreRegisterdialogData reads.
// A registered account's name is kept for S2; the offer is then no longer active for it.
'use strict';

const { sessionAccount } = require('../accounts');

module.exports = {
    '/mobile/preregister/preregister/view': (req) => {
        const account = sessionAccount(req);
        if (!account) return { session: false };
        return {
            data: {
                text: account.preRegistered
                    ? 'Du bist für den neuen Server S2 vorregistriert.'
                    : 'Der neue Server S2 startet bald! Registriere dich jetzt vor und sichere dir deinen Spielernamen.',
                advantage: ['Dein Spielername bleibt dir erhalten', '50 Florianstaler zum Start', 'Exklusives Abzeichen'],
                active: !account.preRegistered,
            },
        };
    },

    '/mobile/preregister/preregister/preregister': (req) => {
        const account = sessionAccount(req);
        if (!account) return { session: false };
        if (account.preRegistered) return { success: false, message: 'Du bist bereits vorregistriert.' };
        account.preRegistered = true;
        return { success: true };
    },
};
