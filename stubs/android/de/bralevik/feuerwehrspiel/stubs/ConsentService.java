// Stand-in for the consent-management service behind helper/Consent, which can't be had here.
// It has no form to show: every request is answered on the main thread with "no form".
package de.bralevik.feuerwehrspiel.stubs;

import android.app.Activity;

public class ConsentService {

    public interface FormListener {
        /** showForm shows the form over the given activity. */
        void onFormLoaded(Runnable showForm);

        void onFormUnavailable(String reason);
    }

    private final Activity activity;

    public ConsentService(Activity activity) {
        this.activity = activity;
    }

    public void loadForm(final FormListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFormUnavailable("no form");
            }
        });
    }
}
