// Stand-in for the rewarded-video ad network behind helper/AdHandler, which can't be had here.
// It loads no ad: every load is answered on the main thread with "no fill".
package de.bralevik.feuerwehrspiel.stubs;

import android.app.Activity;

public class AdService {

    public interface LoadListener {
        void onLoaded();

        void onFailed(String reason);
    }

    private final Activity activity;

    public AdService(Activity activity) {
        this.activity = activity;
    }

    public void load(final LoadListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailed("no fill");
            }
        });
    }

    /**
     * Shows the loaded ad; the reward reaches the game server with customData. Never reached
     * here, as no ad loads.
     */
    public void show(String customData, Runnable onClosed) {
        throw new IllegalStateException("no ad loaded");
    }
}
