package de.bralevik.feuerwehrspiel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.PurchaseManager;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.listener.CompatibilityBridge;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The desktop's CompatibilityBridge. Numbers and times are formatted as on Android; web pages and
 * HTML messages open in the system's browser; there are no ads, no purchase manager (the
 * desktop payment branch installs none), no consent form and no store. Notifications, Branch
 * events and Crashlytics logs are written to the log.
 */
public class DesktopBridge implements CompatibilityBridge {

    private static final String TAG = "DesktopBridge";

    /**
     * One instance shared by all getTimeString calls, as in AndroidLauncher.
     */
    private final Calendar calendar = GregorianCalendar.getInstance();

    /**
     * The default locale's pattern: grouped digits and up to three decimals, as in AndroidLauncher.
     */
    private final DecimalFormat format = new DecimalFormat();

    @Override
    public void closeWebView() {
        // The browser is closed by the user, not by the game.
    }

    /**
     * Turns the window when the other orientation is asked for: 1 landscape, every other value
     * portrait.
     */
    @Override
    public void setOrientation(int mode) {
        int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
        if ((mode == landscape) == (width < height)) {
            Gdx.graphics.setWindowedMode(height, width);
        }
    }

    @Override
    public void showConsent() {
        Gdx.app.log(TAG, "showConsent: no consent form on desktop");
    }

    @Override
    public void notifyUser(String text) {
        Gdx.app.log(TAG, "notification: " + text);
    }

    @Override
    public void sendCrashlyticsLog(String text) {
        Gdx.app.log(TAG, "crashlytics: " + text);
    }

    @Override
    public void openStore() {
        Gdx.net.openURI(NetworkConstants.URL.playStoreAndroid);
    }

    @Override
    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public void loginBranchEvent() {
        Gdx.app.log(TAG, "branch event: LOGIN");
    }

    @Override
    public void purchaseBranchEvent(String productId, double price) {
        Gdx.app.log(TAG, "branch event: PURCHASE " + productId + " " + price + " EUR");
    }

    @Override
    public void customBranchEvent(String eventId, Pair<String, Object>... params) {
        StringBuilder text = new StringBuilder("branch event: ").append(eventId);
        for (Pair<String, Object> pair : params) {
            text.append(' ').append(pair.first).append('=').append(pair.second);
        }
        Gdx.app.log(TAG, text.toString());
    }

    /**
     * LandingScreen logs in with Facebook on desktop through its own branch; only the call is
     * logged here.
     */
    @Override
    public void facebookLoginAndroid(AccountLoginData loginData, int loginType, LandingScreen ls) {
        Gdx.app.log(TAG, "facebookLoginAndroid: no Facebook SDK on desktop");
    }

    @Override
    public void facebookLogoutAndroid() {
        Gdx.app.log(TAG, "facebookLogoutAndroid: no Facebook SDK on desktop");
    }

    @Override
    public String getTimeString(long epochMilli, String pattern) {
        calendar.setTimeInMillis(epochMilli);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    @Override
    public String addThousandsSeparator(float number) {
        return format.format(number);
    }

    @Override
    public String addThousandsSeparator(double number) {
        return format.format(number);
    }

    @Override
    public void playAd(int item, String title) {
        Gdx.app.log(TAG, "playAd " + item + ": no ad loaded on desktop");
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public PurchaseManager getPurchaseManager() {
        return null;
    }

    @Override
    public String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    @Override
    public void tutorialBranchEvent() {
        Gdx.app.log(TAG, "branch event: COMPLETE_TUTORIAL");
    }

    @Override
    public void askForPushNotifications() {
        Gdx.app.log(TAG, "askForPushNotifications: no push notifications on desktop");
    }

    /**
     * Reads only the image header; an unreadable image gives -1 x -1, as on Android.
     */
    @Override
    public Vector2 getImageSize(String asset) {
        try (InputStream stream = Gdx.files.internal(asset).read(); ImageInputStream in = ImageIO.createImageInputStream(stream)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                return new Vector2(reader.getWidth(0), reader.getHeight(0));
            }
        } catch (Exception e) {
            Gdx.app.error(TAG, "getImageSize " + asset, e);
        }
        return new Vector2(-1, -1);
    }

    /**
     * The HTML is written to a temporary file that the browser opens.
     */
    @Override
    public void openHTMLMessage(String content, String tos) {
        try {
            File file = File.createTempFile("fws-", ".html");
            file.deleteOnExit();
            Files.write(file.toPath(), ("<html><head><meta charset=\"UTF-8\"><title>" + content + "</title></head><body>" + tos + "</body></html>").getBytes(StandardCharsets.UTF_8));
            Gdx.net.openURI(file.toURI().toString());
        } catch (IOException e) {
            Gdx.app.error(TAG, "openHTMLMessage", e);
        }
    }

    @Override
    public String getRefParams() {
        return "none";
    }

    @Override
    public String getCampaign() {
        return "unknown";
    }

    @Override
    public void openWebsite(String domain, String url) {
        Gdx.net.openURI(url);
    }
}
