// Game server stand-in (stubs/server): the answers on the way to the landing page, in the shapes
// SplashScreen, LoadingScreen and MaintenanceScreen read.
'use strict';

module.exports = {
    // SplashScreen: server time in seconds; no event is running and no product is offered.
    'mobile/asset/startData': () => ({ time: Math.floor(Date.now() / 1000), productsToInit: [] }),

    // LoadingScreen: one version per zip pack, in ZIP's order.
    'mobile/asset/zipversions': (req) => ({ zipVersions: req.state.zipVersions }),

    // MaintenanceScreen polls this until "active" is false.
    '/error/stillMaintenance': (req) => ({ active: req.state.maintenance }),
};
