/*
 * Logs the player into the game server with a Facebook access token. The constructor creates the
 * static callback manager and registers the success callback. login stores the account data,
 * premium value and landing screen, then either reuses a current valid token or starts the SDK's
 * interactive login. Both paths send the same LOGIN request through HTTP, with the Facebook token,
 * the Firebase token and fixed platform and mode values. The success callback reads the fields
 * that login sets, so login must have run before the SDK reports a result.
 */
package de.bralevik.feuerwehrspiel.helper;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;

import java.util.Arrays;

public class FacebookHelper {

    /**
     * Set by login and read by both request paths; stays null until the first login call.
     */
    private AccountLoginData loginData;
    private int usedPremium;
    private Activity mainActivity;
    private LoginManager facebookLoginManager;
    private LandingScreen landingscreen;
    /**
     * Static and replaced on every construction, so only the newest FacebookHelper's registered
     * callback is reachable through it.
     */
    public static CallbackManager callbackManager;

    /**
     * Helper class to satisfy the Facebook Sdk
     *
     * @param mainActivity the activity used for the Facebook login
     */
    public FacebookHelper(Activity mainActivity) {
        callbackManager = CallbackManager.Factory.create();
        this.mainActivity = mainActivity;
        // The callback is tied to this instance, so a result reaches whichever loginData,
        // usedPremium and landingscreen the last login call stored here.
        getFacebookLoginManager().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogControl.log("Facebook", "Success");

                        // Same request sequence as setLogin, but it takes the token from the fresh
                        // LoginResult rather than from the cached AccessToken.
                        HTTP.setCookie("", "");
                        HTTP.setServer(loginData.getServer());
                        HTTP.logResponseOnce();
                        HTTP.doHTTP(loginData,
                                NetworkConstants.RequestType.LOGIN,
                                landingscreen,
                                true,
                                false,
                                false,
                                null,
                                new Pair("facebook_token", loginResult.getAccessToken().getToken()),
                                new Pair("token", PrefHandler.getInstance().getFirebaseToken()),
                                new Pair("platform", 1),
                                new Pair("mode", Constants.textureAtlasMode),
                                new Pair("tuPr", usedPremium)
                        );
                    }

                    @Override
                    public void onCancel() {
                        LogControl.log("Cancel", "Cancelled by user!");
                    }

                    @Override
                    public void onError(final FacebookException error) {
                        LogControl.log("FacebookError", error.getMessage());
                    }
                });
    }

    /**
     * Fetches the SDK singleton on first use and caches it in the field.
     */
    LoginManager getFacebookLoginManager() {
        if (facebookLoginManager == null) facebookLoginManager = LoginManager.getInstance();
        return facebookLoginManager;
    }

    /**
     * Path for an already valid token: it skips the SDK dialog and sends the identical LOGIN
     * request at once.
     */
    private void setLogin(final AccessToken currentAccessToken) {
        LogControl.log("Facebook", "Success");

        HTTP.setCookie("", "");
        HTTP.setServer(loginData.getServer());
        HTTP.logResponseOnce();
        HTTP.doHTTP(loginData,
                NetworkConstants.RequestType.LOGIN,
                landingscreen,
                true,
                false,
                false,
                null,
                new Pair("facebook_token", currentAccessToken.getToken()),
                new Pair("token", PrefHandler.getInstance().getFirebaseToken()),
                new Pair("platform", 1),
                new Pair("mode", Constants.textureAtlasMode),
                new Pair("tuPr", usedPremium)
        );
    }

    public void login(AccountLoginData loginData, int usedPremium, LandingScreen landingscreen) {
        // Stored before any branch because the asynchronous onSuccess reads these fields later.
        this.loginData = loginData;
        this.usedPremium = usedPremium;
        this.landingscreen = landingscreen;
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        // A null or expired token starts the interactive login with public_profile and email. Its
        // outcome arrives in onSuccess, onCancel or onError rather than being returned here.
        if (currentAccessToken == null || currentAccessToken.isExpired()) {
            LogControl.log("Facebook", "in Login");
            getFacebookLoginManager().logInWithReadPermissions(mainActivity, Arrays.asList("public_profile", "email"));
        } else setLogin(currentAccessToken);
    }

    public void logout() {
        // Only signs out of the Facebook SDK; nothing in the HTTP state that login set up is reset
        // here.
        getFacebookLoginManager().logOut();
    }
}
