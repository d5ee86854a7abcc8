// Placeholder zip packs served by the game server stand-in. buildPack(identifier, mode) gives the zip
// that the game downloads as FWS_<identifier>_<mode>_V<n>.zip (assets/ZIP, enums/TextureAtlasMode):
// the atlases that assets/Atlas.java names for that pack, each a libGDX atlas file with its PNG
// page(s) in the same folder. The regions of each atlas are listed in regions/<atlas>.tsv (every name
// the code asks for); each is one solid shape of its own colour. Mode "8192" doubles every size,
// as TextureAtlasMode's scaling factor expects.
'use strict';
const fs = require('fs');
const path = require('path');
const { buildAtlas, parseRegions, zip } = require('./placeholder');

// ZIP identifier -> atlas names; the atlas file is <name>_<mode>/<name>.atlas, except the general
// atlas, which Atlas.java keeps under atlas_<mode>/general.atlas.
const PACKS = {
    general: ['general'],
    teamfire: ['teamfire_ph0', 'teamfire_ph1', 'teamfire_ph2', 'teamfire_ph3', 'teamfire_ph4'],
    bunny: ['bunny_hunting'],
    bunny_halloween: ['bunny_hunting_halloween'],
    em_game: ['em_game'],
};
const MODES = { 4096: { scale: 1, maxPage: 4096 }, 8192: { scale: 2, maxPage: 8192 } };

const cache = new Map();

function buildPack(identifier, mode) {
    const key = identifier + '_' + mode;
    if (cache.has(key)) return cache.get(key);
    const atlases = PACKS[identifier];
    const m = MODES[mode];
    if (!atlases || !m) throw new Error('No pack ' + identifier + ' for mode ' + mode);

    const files = [];
    for (const name of atlases) {
        const folder = (name === 'general' ? 'atlas' : name) + '_' + mode + '/';
        const regions = parseRegions(fs.readFileSync(path.join(__dirname, 'regions', name + '.tsv'), 'utf8'))
            .map(r => ({ ...r, w: r.w * m.scale, h: r.h * m.scale }));
        const atlas = buildAtlas(name, regions, m.maxPage);
        files.push({ name: folder + name + '.atlas', data: Buffer.from(atlas.text, 'utf8') });
        for (const f of atlas.files) files.push({ name: folder + f.name, data: f.data });
    }
    const pack = zip(files);
    cache.set(key, pack);
    return pack;
}

module.exports = { buildPack, PACKS };
