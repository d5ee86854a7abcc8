/*
 * Shows a logo that fades in, holds and fades out while a STARTDATA request runs in parallel, and
 * the request tells the server whether the app runs on iOS. The response is handed to the
 * active-event parser and the payment handler, sets the server time when present, starts the
 * preference routine and finally sets ready. A custom last action in the logo's sequence checks
 * ready on every frame and creates a LoadingScreen once it is true, so moving on waits for both
 * the animation and the response.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.TaskEffects;

public class SplashScreen extends Screen {

    /**
     * Set to true only at the end of the response handler and read by the final action of the logo
     * sequence.
     */
    private boolean ready = false;

    public SplashScreen() {
        super(false);
    }

    @Override
    public void build() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.STARTDATA, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, RequestType requestType, Object payload) {
                super.response(data, requestType, payload);
                TaskEffects.parseActiveEvents(data);

                PaymentHandler.parsePaymentData(data);



               // Server time is optional in the response; without it DeltaDistributor is left
               // unchanged.
               if(data.has("time")){
                    DeltaDistributor.setServerTime(data.getLong("time"));
                }

                PrefHandler.getInstance().startRoutine();
                // Set last, so the loading screen can only start after all start data has been
                // handed to its handlers.
                ready = true;
            }
        }, true, new Pair<>("iOS", Gdx.app.getType().equals(Application.ApplicationType.iOS)));

        Image splashImage = new Image(SingleTexture.UNIKAT_LOGO.getAsRegion());
        ImageScaler.fitImage(splashImage, frontStage.getWidth() * .8f, frontStage.getHeight() * .3f);
        ActorUtil.centerActor(splashImage, frontStage);
        // Alpha starts at zero so fadeIn begins from invisible.
        splashImage.getColor().a = 0f;
        frontStage.addActor(splashImage);

        // after the fade the action keeps waiting until the start data has arrived
        splashImage.addAction(Actions.sequence(Actions.fadeIn(0.75f), Actions.delay(1f), Actions.fadeOut(.75f), new Action() {
            @Override
            public boolean act(float delta) {
                if (ready) {
                    new LoadingScreen();
                }
                // Returning false keeps the action running on later frames; returning true ends
                // the sequence, so LoadingScreen is created only once.
                return ready;

            }
        }));


    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}
