// Writes the placeholder local assets under src/main/resources/!dontZIP/ (run once: node stubs/local-art.js):
// the single textures (assets/SingleTexture, the event logos of util/TaskEffects, the badge sheets of
// ui/Badge), the avatar atlases of util/AvatarTextureBuilder and ui/registerscreen/AvatarEditor, and
// the fonts of assets/FontAsset as copies of Debian's fonts-open-sans. Every picture is one solid
// shape of its own colour (server/placeholder.js); JPEGs are converted with ImageMagick's convert.
// The shaders under !dontZIP/shader/ are written by hand and not by this script.
'use strict';
const fs = require('fs');
const path = require('path');
const { execFileSync } = require('child_process');
const { Canvas, picture, buildAtlas, parseColor, lighten } = require('./server/placeholder');

const ROOT = path.join(__dirname, '..', 'src', 'main', 'resources', '!dontZIP');
const FONTS = '/usr/share/fonts/truetype/open-sans';

function write(rel, data) {
    const file = path.join(ROOT, rel);
    fs.mkdirSync(path.dirname(file), { recursive: true });
    if (rel.endsWith('.jpg')) data = execFileSync('convert', ['png:-', '-quality', '85', 'jpg:-'], { input: data });
    fs.writeFileSync(file, data);
}

// A sprite sheet of cols x rows cells of w x h, cell i a lighter shade than cell i - 1.
function sheet(cols, rows, w, h, color) {
    const canvas = new Canvas(cols * w, rows * h);
    for (let i = 0; i < cols * rows; i++)
        canvas.fillRect((i % cols) * w, Math.floor(i / cols) * h, (i % cols + 1) * w, (Math.floor(i / cols) + 1) * h,
            lighten(parseColor(color), (i % 6) * 0.1));
    return canvas.png();
}

// singles
write('singles/background_avatar.png', picture(256, 256, '#40566e'));
write('singles/unikatlogo.png', picture(512, 256, '#3a3a5a'));
write('singles/img_ls-logo.png', picture(512, 256, '#b03020'));
write('singles/img_ls-logo-halloween.png', picture(512, 256, '#d06010'));
write('singles/img_ls-logo-xmas.png', picture(512, 256, '#207040'));
write('singles/img_ls-logo-Ostern.png', picture(512, 256, '#a0a030'));
['#2f5fa8', '#a8502f', '#2fa86a', '#8a2fa8', '#a8962f'].forEach((c, i) => write(`singles/screenshots/${i + 1}.jpg`, picture(270, 480, c)));
write('singles/filler.png', picture(128, 128, '#8a2a8a')); // ui/Badge splits it into 128 px cells
write('singles/white.9.png', picture(34, 34, '#ffffff'));
write('singles/op_red.png', picture(128, 128, '#b03030'));
write('singles/op_green.png', picture(128, 128, '#2e8b3e'));
write('singles/op_blue.png', picture(128, 128, '#2f5fa8'));
write('singles/op_yellow.png', picture(128, 128, '#c8a020'));
write('singles/friend/vertical-waves.png', picture(128, 128, '#3a6a8a'));
write('singles/friend/vintage-leaves.png', picture(128, 128, '#5a7a3a'));
write('singles/friend/whirlpool.png', picture(128, 128, '#7a3a6a'));
write('singles/halloweenHeader.jpg', picture(512, 256, '#8a4a10'));
write('singles/weihnachten-header_mobile.jpg', picture(512, 256, '#1a5a3a'));
write('events/xmas/calendar.jpg', picture(480, 640, '#2a3a5a'));
write('events/xmas/type1.png', picture(96, 128, '#a03030'));
write('events/xmas/type2.png', picture(96, 128, '#30a050'));
write('events/xmas/type3.png', picture(96, 128, '#c0a030'));
// frame sheets, cut by ui/dialog/fightdialog/PhaseView and ui/dialog/popups/RankPopup
write('animations/singleplayerfight/phase-1.png', sheet(6, 3, 350, 175, '#6a3030'));
write('animations/singleplayerfight/phase-2.png', sheet(5, 1, 350, 175, '#30306a'));
write('animations/singleplayerfight/phase-3.png', sheet(6, 4, 350, 175, '#306a30'));
write('animations/teamfight/img-phase01-team-sheet01.png', sheet(4, 4, 350, 175, '#6a3050'));
write('animations/teamfight/img-phase01-team-sheet02.png', sheet(6, 3, 350, 175, '#6a5030'));
write('animations/teamfight/img-phase02-team-sheet.png', sheet(5, 1, 350, 175, '#305a6a'));
write('animations/teamfight/img-phase03-water.png', sheet(6, 3, 114, 175, '#3060a0'));
write('animations/teamfight/img-phase03-team-sheet01.png', picture(350, 175, '#3a5a3a'));
write('animations/teamfight/img-phase03-team-sheet02.png', picture(350, 175, '#5a3a3a'));
write('animations/promotion/spritesheet_neuerdg.png', sheet(4, 3, 435, 322, '#5a4a2a'));

// badges: !dontZIP/badges/<state>-<job>.png, one 128 px cell per emblem rank
for (let state = 1; state <= 16; state++)
    for (let job = 0; job <= 1; job++) {
        const canvas = new Canvas(128 * 10, 128);
        for (let rank = 0; rank < 10; rank++)
            canvas.shape(rank * 128 + 8, 8, 112, 112, 'disc', lighten(parseColor(job ? '#2a4a9a' : '#9a2a2a'), rank * 0.07));
        write(`badges/${state}-${job}.png`, canvas.png());
    }

// avatar atlases: <gender>_<tone>_<size>.atlas; each part is drawn over the whole avatar, so each
// region is a shape on a transparent square at the place of that part of the face
const TONES = { white: '#e0b890', black: '#6b4423', latino: '#b07a4a' };
const HEAD = { heavy: 'oval:0.14,0.14,0.86,0.92', normal: 'oval:0.2,0.14,0.8,0.9', small: 'oval:0.26,0.14,0.74,0.88' };
// Variants: one more than the highest part number of the game's own avatars (the offline
// tutorial's duel opponents: hair 37, eyebrows 28, eyes 12, nose 3, mouth 2, ear 2), so each of
// them draws a region of its own; AvatarEditor steps through as many as the atlas holds.
const PARTS = [ // name, variants, shape, colours (female, male)
    ['hair', 38, 'box:0.2,0.06,0.8,0.26', ['#e0c050', '#402010']],
    ['ear', 3, 'box:0.12,0.44,0.22,0.6', ['#c08060', '#c08060']],
    ['eyes', 13, 'box:0.33,0.44,0.67,0.51', ['#2050a0', '#305030']],
    ['eyebrows', 29, 'box:0.33,0.38,0.67,0.41', ['#604020', '#302010']],
    ['mouth', 4, 'box:0.38,0.7,0.62,0.75', ['#c03040', '#903030']],
    ['nose', 4, 'box:0.46,0.52,0.54,0.64', ['#a06040', '#905030']],
];
for (const [gender, g] of [['female', 0], ['male', 1]])
    for (const tone of Object.keys(TONES))
        for (const size of Object.keys(HEAD)) {
            const name = `${gender}_${tone}_${size}`;
            const regions = [{ name: 'head', w: 64, h: 64, color: TONES[tone], shape: HEAD[size], frames: 1 }];
            for (const [part, n, shape, colors] of PARTS)
                regions.push({ name: part, w: 64, h: 64, color: colors[g], shape, frames: n });
            const atlas = buildAtlas(name, regions, 1024, 'Linear');
            write(`avatar/atlas/${name}.atlas`, Buffer.from(atlas.text));
            for (const f of atlas.files) write(`avatar/atlas/${f.name}`, f.data);
        }

// fonts: copies of fonts-open-sans; the Shadow names are copies too
for (const style of ['Regular', 'Italic', 'LightItalic', 'Light', 'Semibold', 'SemiboldItalic', 'Bold',
    'BoldItalic', 'ExtraBold', 'ExtraBoldItalic'])
    write(`fonts/OpenSans-${style}.ttf`, fs.readFileSync(path.join(FONTS, `OpenSans-${style}.ttf`)));
write('fonts/OpenSans-Regular-Shadow.ttf', fs.readFileSync(path.join(FONTS, 'OpenSans-Regular.ttf')));
write('fonts/OpenSans-Bold-Shadow.ttf', fs.readFileSync(path.join(FONTS, 'OpenSans-Bold.ttf')));
