// Placeholder art for the game server stand-in (packs.js) and for stubs/local-art.js: a minimal PNG
// encoder, solid shapes, a 5x7 block font for the word on a button, libGDX TextureAtlas text and a
// zip writer (stored entries). No downloaded art: every picture is one solid shape of its own colour.
'use strict';
const zlib = require('zlib');

const CRC_TABLE = new Int32Array(256).map((_, n) => {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    return c;
});

function crc32(buf) {
    let c = -1;
    for (let i = 0; i < buf.length; i++) c = CRC_TABLE[(c ^ buf[i]) & 0xff] ^ (c >>> 8);
    return (c ^ -1) >>> 0;
}

// "#rrggbb" or "#rrggbbaa" to [r, g, b, a]
function parseColor(hex) {
    const v = hex.replace('#', '');
    const a = v.length >= 8 ? parseInt(v.slice(6, 8), 16) : 255;
    return [parseInt(v.slice(0, 2), 16), parseInt(v.slice(2, 4), 16), parseInt(v.slice(4, 6), 16), a];
}

// Moves a colour towards white by f (0..1); animation frames get lighter one by one.
function lighten(rgba, f) {
    return [0, 1, 2].map(i => Math.round(rgba[i] + (255 - rgba[i]) * f)).concat(rgba[3]);
}

// 5x7 glyphs, one character per row (bit 4 is the left column).
const FONT = {};
('AEHHVHHH BUHHUHHU CEHGGGHE DUHHHHHU EVGGUGGV FVGGUGGG GEHGNHHF HHHHVHHH IE44444E J72222IC KHIKOKIH ' +
    'LGGGGGGV MHRLLHHH NHHPLJHH OEHHHHHE PUHHUGGG QEHHHLID RUHHUKIH SFGGE11U TV444444 UHHHHHHE VHHHHHA4 ' +
    'WHHHLLLA XHHA4AHH YHHA4444 ZV1248GV ÄA0EHVHH ÖA0EHHHE ÜA0HHHHE 0EHJLPHE 14C4444E 2EH1248V 3V2421HE ' +
    '426AIV22 5VGU11HE 668GUHHE 7V124888 8EHHEHHE 9EHHF12C +044V440 -000V000 <248G842 >8421248 ?EH12404 ' +
    '!4444404 .00000CC').split(' ').forEach(g => { FONT[g[0]] = [...g.slice(1)].map(ch => parseInt(ch, 32)); });
FONT[' '] = [0, 0, 0, 0, 0, 0, 0];

class Canvas {
    constructor(width, height) {
        this.width = width;
        this.height = height;
        this.data = Buffer.alloc(width * height * 4);
    }

    pixel(x, y, rgba) {
        if (x < 0 || y < 0 || x >= this.width || y >= this.height) return;
        this.data.set(rgba, (y * this.width + x) * 4);
    }

    fillRect(x0, y0, x1, y1, rgba) {
        x0 = Math.max(0, Math.round(x0)); y0 = Math.max(0, Math.round(y0));
        x1 = Math.min(this.width, Math.round(x1)); y1 = Math.min(this.height, Math.round(y1));
        if (x1 <= x0 || y1 <= y0) return;
        const row = Buffer.alloc((x1 - x0) * 4);
        for (let x = 0; x < x1 - x0; x++) row.set(rgba, x * 4);
        for (let y = y0; y < y1; y++) row.copy(this.data, (y * this.width + x0) * 4);
    }

    fillOval(x0, y0, x1, y1, rgba) {
        const cx = (x0 + x1) / 2, cy = (y0 + y1) / 2, rx = (x1 - x0) / 2, ry = (y1 - y0) / 2;
        for (let y = Math.floor(y0); y < Math.ceil(y1); y++)
            for (let x = Math.floor(x0); x < Math.ceil(x1); x++) {
                const dx = (x + 0.5 - cx) / rx, dy = (y + 0.5 - cy) / ry;
                if (dx * dx + dy * dy <= 1) this.pixel(x, y, rgba);
            }
    }

    // One solid shape in the box (x, y, w, h): "rect", "disc", "inner" (centred, 60%), "ring:t"
    // (outline, t = thickness as a fraction of the smaller side), "box:a,b,c,d" and "oval:a,b,c,d"
    // (fractions of the box, left, top, right, bottom).
    shape(x, y, w, h, spec, rgba) {
        const [kind, arg] = spec.split(':');
        const f = arg ? arg.split(',').map(Number) : [];
        const sub = (a, b, c, d) => [x + a * w, y + b * h, x + c * w, y + d * h];
        switch (kind) {
            case 'disc': return this.fillOval(x, y, x + w, y + h, rgba);
            case 'inner': return this.fillRect(...sub(0.2, 0.2, 0.8, 0.8), rgba);
            case 'box': return this.fillRect(...sub(...f), rgba);
            case 'oval': return this.fillOval(...sub(...f), rgba);
            case 'ring': {
                const t = Math.max(1, Math.round((f[0] || 0.1) * Math.min(w, h)));
                this.fillRect(x, y, x + w, y + t, rgba);
                this.fillRect(x, y + h - t, x + w, y + h, rgba);
                this.fillRect(x, y, x + t, y + h, rgba);
                return this.fillRect(x + w - t, y, x + w, y + h, rgba);
            }
            default: return this.fillRect(x, y, x + w, y + h, rgba);
        }
    }

    // Centres the word in the box, as large as fits, in black or white, whichever reads on rgba.
    text(x, y, w, h, word, rgba) {
        const chars = [...word.toUpperCase()].filter(ch => FONT[ch]);
        if (!chars.length) return;
        const cols = chars.length * 6 - 1;
        const s = Math.max(1, Math.floor(Math.min(w * 0.84 / cols, h * 0.5 / 7)));
        const luma = 0.299 * rgba[0] + 0.587 * rgba[1] + 0.114 * rgba[2];
        const ink = luma > 140 ? [0, 0, 0, 255] : [255, 255, 255, 255];
        const ox = Math.round(x + (w - cols * s) / 2), oy = Math.round(y + (h - 7 * s) / 2);
        chars.forEach((ch, i) => FONT[ch].forEach((bits, row) => {
            for (let col = 0; col < 5; col++)
                if (bits & (16 >> col))
                    this.fillRect(ox + (i * 6 + col) * s, oy + row * s, ox + (i * 6 + col + 1) * s, oy + (row + 1) * s, ink);
        }));
    }

    png() {
        const stride = this.width * 4;
        const raw = Buffer.alloc((stride + 1) * this.height);
        for (let y = 0; y < this.height; y++) this.data.copy(raw, y * (stride + 1) + 1, y * stride, (y + 1) * stride);
        const chunk = (type, body) => {
            const head = Buffer.alloc(8);
            head.writeUInt32BE(body.length, 0);
            head.write(type, 4, 'ascii');
            const crc = Buffer.alloc(4);
            crc.writeUInt32BE(crc32(Buffer.concat([head.subarray(4), body])), 0);
            return Buffer.concat([head, body, crc]);
        };
        const ihdr = Buffer.alloc(13);
        ihdr.writeUInt32BE(this.width, 0);
        ihdr.writeUInt32BE(this.height, 4);
        ihdr[8] = 8; // bit depth
        ihdr[9] = 6; // RGBA
        return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
            chunk('IDAT', zlib.deflateSync(raw, { level: 9 })), chunk('IEND', Buffer.alloc(0))]);
    }
}

// One picture of the given size with one shape and an optional word.
function picture(width, height, color, shape = 'rect', word = '') {
    const canvas = new Canvas(width, height);
    const rgba = parseColor(color);
    canvas.shape(0, 0, width, height, shape, rgba);
    if (word) canvas.text(0, 0, width, height, word, rgba);
    return canvas.png();
}

const pow2 = n => { let p = 1; while (p < n) p *= 2; return p; };

// Packs regions ({name, w, h, color, shape, frames, word}; sizes already scaled) onto pages of at
// most maxPage square and gives the libGDX atlas text with the page PNGs. Each frame of an
// animation is its own region with an index and a lighter shade. Plain rectangles carry nine-patch
// splits, so any of them can also be drawn as a nine-patch.
function buildAtlas(baseName, regions, maxPage, filter = 'Nearest') {
    const items = [];
    for (const r of regions) {
        const n = r.frames > 0 ? r.frames : 1;
        for (let i = 0; i < n; i++)
            items.push({ ...r, index: r.frames > 0 ? i : -1, rgba: lighten(parseColor(r.color), r.frames > 0 ? i * 0.15 : 0) });
    }
    const pad = 2;
    const area = items.reduce((s, r) => s + (r.w + pad) * (r.h + pad), 0);
    const width = Math.min(maxPage, Math.max(pow2(Math.max(...items.map(r => r.w + pad))), pow2(Math.ceil(Math.sqrt(area)))));
    const order = items.map((r, i) => i).sort((a, b) => items[b].h - items[a].h || items[b].w - items[a].w || a - b);

    const pages = [];
    let page = null, x = 0, y = 0, shelf = 0;
    for (const i of order) {
        const r = items[i];
        if (page && x + r.w > width) { x = 0; y += shelf + pad; shelf = 0; }
        if (!page || y + r.h > maxPage) { page = { regions: [], used: 0 }; pages.push(page); x = 0; y = 0; shelf = 0; }
        r.x = x; r.y = y; r.page = page;
        page.regions.push(i);
        page.used = Math.max(page.used, y + r.h);
        x += r.w + pad;
        shelf = Math.max(shelf, r.h);
    }

    let text = '';
    const files = [];
    pages.forEach((p, n) => {
        const file = baseName + (n ? n + 1 : '') + '.png';
        const canvas = new Canvas(width, pow2(p.used));
        text += (n ? '\n' : '') + `${file}\nsize:${canvas.width},${canvas.height}\nformat:RGBA8888\nfilter:${filter},${filter}\nrepeat:none\n`;
        for (const i of p.regions.slice().sort((a, b) => a - b)) {
            const r = items[i];
            canvas.shape(r.x, r.y, r.w, r.h, r.shape, r.rgba);
            if (r.word) canvas.text(r.x, r.y, r.w, r.h, r.word, r.rgba);
            text += `${r.name}\nbounds:${r.x},${r.y},${r.w},${r.h}\n`;
            if (r.index >= 0) text += `index:${r.index}\n`;
            if (r.shape === 'rect') {
                const s = Math.max(1, Math.floor(Math.min(r.w, r.h) / 3));
                text += `split:${s},${s},${s},${s}\n`;
            }
        }
        files.push({ name: file, data: canvas.png() });
    });
    return { text, files };
}

// Region list of one atlas: tab-separated name, width, height, colour, shape, frames, word.
function parseRegions(tsv) {
    return tsv.split('\n').filter(l => l.trim() && !l.startsWith('#')).map(l => {
        const [name, w, h, color, shape, frames, word] = l.replace(/\r$/, '').split('\t');
        return { name, w: +w, h: +h, color, shape: shape || 'rect', frames: +(frames || 0), word: word || '' };
    });
}

// A zip of stored (uncompressed) entries; files: [{name, data}].
function zip(files) {
    const locals = [], centrals = [];
    let offset = 0;
    for (const f of files) {
        const name = Buffer.from(f.name, 'utf8');
        const crc = crc32(f.data);
        const local = Buffer.alloc(30);
        local.writeUInt32LE(0x04034b50, 0);
        local.writeUInt16LE(10, 4);
        local.writeUInt16LE(0x0800, 6); // UTF-8 names
        local.writeUInt16LE(0x21, 12); // 1980-01-01
        local.writeUInt32LE(crc, 14);
        local.writeUInt32LE(f.data.length, 18);
        local.writeUInt32LE(f.data.length, 22);
        local.writeUInt16LE(name.length, 26);
        const central = Buffer.alloc(46);
        central.writeUInt32LE(0x02014b50, 0);
        central.writeUInt16LE(20, 4);
        central.writeUInt16LE(10, 6);
        central.writeUInt16LE(0x0800, 8);
        central.writeUInt16LE(0x21, 14);
        central.writeUInt32LE(crc, 16);
        central.writeUInt32LE(f.data.length, 20);
        central.writeUInt32LE(f.data.length, 24);
        central.writeUInt16LE(name.length, 28);
        central.writeUInt32LE(offset, 42);
        locals.push(local, name, f.data);
        centrals.push(central, name);
        offset += 30 + name.length + f.data.length;
    }
    const dir = Buffer.concat(centrals);
    const end = Buffer.alloc(22);
    end.writeUInt32LE(0x06054b50, 0);
    end.writeUInt16LE(files.length, 8);
    end.writeUInt16LE(files.length, 10);
    end.writeUInt32LE(dir.length, 12);
    end.writeUInt32LE(offset, 16);
    return Buffer.concat([...locals, dir, end]);
}

module.exports = { Canvas, picture, buildAtlas, parseRegions, parseColor, lighten, zip };
