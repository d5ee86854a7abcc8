package de.bralevik.feuerwehrspiel.helper;

import android.app.Activity;

import de.bralevik.feuerwehrspiel.stubs.ConsentService;

/**
 * The player's consent for ads and tracking, asked through the consent service's form; the
 * options screen opens it again through showConsent.
 */
public class Consent {

    private final ConsentService consentService;

    public Consent(Activity activity) {
        this.consentService = new ConsentService(activity);
    }

    /**
     * Loads the current form; with show set it is shown as soon as it is there.
     */
    public void loadForm(final boolean show) {
        consentService.loadForm(new ConsentService.FormListener() {
            @Override
            public void onFormLoaded(Runnable showForm) {
                if (show) showForm.run();
            }

            @Override
            public void onFormUnavailable(String reason) {
                LogControl.log("Consent", "no form: " + reason);
            }
        });
    }
}
