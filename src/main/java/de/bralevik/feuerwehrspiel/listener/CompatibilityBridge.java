/*
 * Declares the platform services the shared game code calls through: web views, screen
 * orientation, consent, store and purchase access, tracking events, Facebook login, text
 * formatting, ads, images and websites. Each platform supplies its own implementation.
 */
package de.bralevik.feuerwehrspiel.listener;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.PurchaseManager;

import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;

public interface CompatibilityBridge {
    void closeWebView();

    void setOrientation(int mode);

    /**
     * Interface fields are implicitly public static final, so portrait and landscape are fixed
     * mode values for setOrientation.
     */
    int portrait = 2;

    int landscape = 1;

    void showConsent();

    void notifyUser(String text);

    void sendCrashlyticsLog(String text);

    void openStore();

    String getAppVersion();

    void loginBranchEvent();

    void purchaseBranchEvent(String productId, double price);

    /**
     * Event parameters are passed as name and value pairs, and any number of them may be given.
     */
    void customBranchEvent(String eventId, Pair<String, Object>... params);

    void facebookLoginAndroid(AccountLoginData loginData, int loginType, LandingScreen ls);

    void facebookLogoutAndroid();

    String getTimeString(long epochMilli, String pattern);

    String addThousandsSeparator(float number);

    String addThousandsSeparator(double number);

    void playAd(int item, String title);

    boolean isAdLoaded();

    PurchaseManager getPurchaseManager();

    String getVersionCode();

    void tutorialBranchEvent();

    void askForPushNotifications();

    Vector2 getImageSize(String asset);

    void openHTMLMessage(String content, String tos);

    String getRefParams();

    String getCampaign();

    void openWebsite(String domain, String url);

    /**
     * As an interface field this is a constant false shared by every implementation, so live ad
     * state has to come from isAdLoaded.
     */
    boolean adLoaded = false;

    /**
     * As an interface field this is a constant null, so the working manager has to come from
     * getPurchaseManager.
     */
    PurchaseManager purchaseManager = null;
}
