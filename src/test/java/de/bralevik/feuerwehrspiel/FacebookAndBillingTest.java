/*
 * Robolectric tests of the Android launcher's Facebook and billing paths, with a local loopback
 * HTTP server that answers every request with "{}" and records the paths it receives. The login
 * test covers both branches of facebookLoginAndroid: without a current token it opens the Facebook
 * SDK's activity, and with a valid token it posts a login to the server instead. Logout must clear
 * the token. The billing test sets up one product from payment data, buys it, and checks which
 * requests reach the server.
 */
package de.bralevik.feuerwehrspiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.utils.JsonReader;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.payment.OfferData;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookAndBillingTest {

    @Test
    public void facebookLoginStartsTheSdksLoginOrSendsLoginWithAValidToken() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();
        AndroidStart.gameCreated();
        // Clearing the token forces the no-token branch, so the next call has to hand off to the
        // SDK's activity rather than contact a server.
        AccessToken.setCurrentAccessToken(null);

        launcher.facebookLoginAndroid(new AccountLoginData(), 0, null);
        // Robolectric records started activities instead of running them, and this call takes the
        // first one off that record.
        Intent login = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());

        try (AndroidStart.LoopbackServer game = new AndroidStart.LoopbackServer("{}")) {
            AccountLoginData account = new AccountLoginData();
            account.setServer(game.origin());
            // The expiry is the current time plus 3,600,000 ms, one hour ahead, so the token still
            // counts as valid when the login runs.
            AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "000000000000000", "4711",
                    Arrays.asList("public_profile", "email"), null, null, null,
                    new Date(System.currentTimeMillis() + 3_600_000), null, null));

            launcher.facebookLoginAndroid(account, 0, null);
            // The login is sent asynchronously, so the assertion waits with idleUntil for the
            // server to receive the login path.
            assertTrue(AndroidStart.idleUntil(() -> game.received(RequestType.LOGIN.getExpension())));
            assertTrue(game.requests.get(0).contains("facebook_token=fb-token-1"));
            // The SDK intent was already taken off the record above, so null here means the
            // valid-token branch started no activity of its own.
            assertNull(shadowOf(launcher).getNextStartedActivity());
        }

        launcher.facebookLogoutAndroid();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void aPurchaseIsAnsweredUnpaidAndTheGameRefreshesWithoutValidating() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();
        AndroidStart.gameCreated();
        try (AndroidStart.LoopbackServer game = new AndroidStart.LoopbackServer("{}")) {
            // Without this the purchase's follow-up request would go to the configured game server
            // instead of the loopback one.
            HTTP.setServer(game.origin());
            // A single product id is listed for setup, and installed() confirms that the purchase
            // manager was set up from it.
            PaymentHandler.parsePaymentData(new JsonReader().parse("{\"productsToInit\":[\"fws_taler_100\"]}"));
            assertTrue(launcher.getPurchaseManager().installed());

            new OfferData().id("fws_taler_100").purchase();

            assertTrue(AndroidStart.idleUntil(() -> game.received(RequestType.AJAX.getExpension())));
            // The purchase must end in the AJAX refresh alone, and no payment validation request
            // may follow it.
            assertFalse(game.received(RequestType.PAYMENT_VALIDATION.getExpension()));
        }
    }
}
