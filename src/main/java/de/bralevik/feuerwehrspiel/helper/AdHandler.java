package de.bralevik.feuerwehrspiel.helper;

import de.bralevik.feuerwehrspiel.AndroidLauncher;
import de.bralevik.feuerwehrspiel.stubs.AdService;

/**
 * Keeps one rewarded video ad loaded for the game's ad buttons: the launcher's adLoaded tells
 * whether one is ready. play shows it for the item and target that the game names, and loads the
 * next one once it is closed.
 */
public class AdHandler {

    private final AndroidLauncher launcher;
    private final AdService adService;
    private volatile boolean loadFailed;

    public AdHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
        this.adService = new AdService(launcher);
        load();
    }

    private void load() {
        launcher.adLoaded = false;
        loadFailed = false;
        adService.load(new AdService.LoadListener() {
            @Override
            public void onLoaded() {
                launcher.adLoaded = true;
            }

            @Override
            public void onFailed(String reason) {
                LogControl.log("Ad", "not loaded: " + reason);
                loadFailed = true;
            }
        });
    }

    /**
     * id is the kind of reward (e.g. 13 stamina), msg its target; both reach the game server with
     * the reward. Without a loaded ad nothing is shown.
     */
    public void play(int id, String msg) {
        if (!launcher.adLoaded) {
            LogControl.log("Ad", "play " + id + " without a loaded ad");
            if (loadFailed) {
                load();
            }
            return;
        }
        launcher.adLoaded = false;
        adService.show(id + "|" + msg, new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }
}
