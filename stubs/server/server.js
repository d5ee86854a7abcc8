// Stand-in for the game's server (stubs/server): one plain HTTP server on this machine that
// answers the client's requests (net/HTTP.java: form POST, cookie, query string) with the JSON
// shapes the client reads, serves the zip packs under the CDN path with a Content-Length header,
// and carries the chat socket (socket.io). Answers live in routes/*.js, each module exporting
// handlers keyed by the request path as written in NetworkConstants.RequestType; state.js holds
// what one answer changes and a later answer shows.
// Start: node stubs/server/server.js  (PORT, default 8888; PORT=0 takes a free port). The line
// "listening on http://127.0.0.1:PORT/" tells the address to give the game as -Dfws.server.
'use strict';

const fs = require('fs');
const http = require('http');
const path = require('path');
const { Server } = require('socket.io');
const state = require('./state');

const CDN_PATH = '/feuerwehrspiel/assets-mobile/';

// The client joins the server address (ending in '/') and the path (with or without a leading
// or trailing '/'), so both sides are compared without repeated and trailing slashes.
function normalize(p) {
    return ('/' + p).replace(/\/+/g, '/').replace(/(.)\/$/, '$1');
}

const routes = new Map();
const routesDir = path.join(__dirname, 'routes');
for (const file of fs.readdirSync(routesDir).filter((f) => f.endsWith('.js')).sort()) {
    const handlers = require(path.join(routesDir, file));
    for (const [key, handler] of Object.entries(handlers)) {
        const p = normalize(key);
        if (routes.has(p)) throw new Error(`${file}: ${p} is answered twice`);
        routes.set(p, handler);
    }
}

function parseCookies(header) {
    const cookies = {};
    for (const part of (header || '').split(';')) {
        const i = part.indexOf('=');
        if (i > 0) cookies[part.slice(0, i).trim()] = decodeURIComponent(part.slice(i + 1).trim());
    }
    return cookies;
}

function send(res, status, type, body) {
    const buffer = Buffer.isBuffer(body) ? body : Buffer.from(body, 'utf8');
    res.writeHead(status, { 'Content-Type': type, 'Content-Length': buffer.length });
    res.end(buffer);
}

const packCache = new Map();

// GET <cdn>/FWS_<identifier>_<4096|8192>_V<n>.zip, as ZIP.generateZipName names them.
async function servePack(res, fileName) {
    const match = /^FWS_([a-z_]+)_(4096|8192)_V(\d+)\.zip$/.exec(fileName);
    if (!match) return send(res, 404, 'text/plain', 'no such pack');
    if (!packCache.has(fileName)) {
        packCache.set(fileName, Promise.resolve().then(() => require('./packs').buildPack(match[1], match[2])));
    }
    try {
        send(res, 200, 'application/zip', await packCache.get(fileName));
    } catch (e) {
        packCache.delete(fileName);
        console.error(`pack ${fileName}: ${e.message}`);
        send(res, 404, 'text/plain', 'no such pack');
    }
}

async function handle(req, res, address) {
    // Not new URL(req.url): a path that starts with '//' would be read as a host.
    const [pathname, query = ''] = req.url.split('?', 2);
    const p = normalize(decodeURIComponent(pathname));
    if (req.method === 'GET' && p.startsWith(CDN_PATH)) return servePack(res, p.slice(CDN_PATH.length));

    const chunks = [];
    for await (const chunk of req) chunks.push(chunk);
    const params = Object.fromEntries(new URLSearchParams(query));
    Object.assign(params, Object.fromEntries(new URLSearchParams(Buffer.concat(chunks).toString('utf8'))));

    // A test's own call sets state (e.g. maintenance); the game never sends this path.
    if (p === '/stand-in/state') {
        Object.assign(state, JSON.parse(params.json || '{}'));
        return send(res, 200, 'application/json', '{}');
    }

    const handler = routes.get(p);
    if (!handler) {
        console.error(`no answer for ${req.method} ${p}`);
        return send(res, 404, 'application/json', '{"error":true}');
    }
    const request = { path: p, params, cookies: parseCookies(req.headers.cookie), state, address, nodejs: address.replace(/^https?:|\/$/g, '') };
    // While maintenance is on, every answer but the maintenance check is the maintenance answer.
    // While the session's account is on holiday (routes/social-options.js), the game's answers
    // outside the settings, login and support are the holiday answer.
    const answer = state.maintenance && p !== normalize('/error/stillMaintenance')
        ? { maintenance: true, end: state.maintenanceEnd || '' }
        : !/^\/mobile\/(settings|auth|support)\//.test(p) && state.onHoliday && state.onHoliday(request)
            ? { holidayMode: true }
            : await handler(request);
    if (typeof answer === 'string') return send(res, 200, 'text/html; charset=utf-8', answer);
    // Every JSON answer carries the running global events, as the AJAX answer does: the client
    // (HTTP.java, JsonParser.checkForGlobalEventData) stops every event task on an answer without.
    const body = answer && typeof answer === 'object' && !Array.isArray(answer) && !('globalEvents' in answer)
        ? { ...answer, globalEvents: state.globalEvents } : answer;
    send(res, 200, 'application/json; charset=utf-8', JSON.stringify(body));
}

let address;
const server = http.createServer((req, res) => {
    handle(req, res, address).catch((e) => {
        console.error(`${req.method} ${req.url}: ${e.stack}`);
        if (!res.headersSent) send(res, 500, 'application/json', '{"error":true}');
    });
});

const io = new Server(server);
require('./socket')(io, state);

server.listen(Number(process.env.PORT || 8888), '127.0.0.1', () => {
    address = `http://127.0.0.1:${server.address().port}/`;
    console.log(`listening on ${address}`);
});
