/*
 * Robolectric tests that check what AndroidLauncher does for the game's bridge calls: dialogs,
 * formatting, orientation, store links, the notification permission and ads. Each test except the
 * first gets a fresh simulated process and launcher from AndroidStart.launch. The first test
 * instead stores Firebase state and opens a loopback Branch API before calling newProcess and
 * start separately. Several tests change process-wide state, such as the default locale, Branch's
 * API address or the package manager's resolutions.
 */
package de.bralevik.feuerwehrspiel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.dialog.WebViewDialog;
import de.bralevik.feuerwehrspiel.listener.CompatibilityBridge;

import io.branch.referral.Branch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startBuildsMainCreatesTheChannelStoresTheTokenAndStartsBranch() throws Exception {
        // A token that Firebase got earlier from Google Play services (which Robolectric lacks), kept
        // where Firebase keeps it: for the placeholder sender id and the manifest's version code.
        Context context = RuntimeEnvironment.getApplication();
        // createNewFile returns false for an existing file, so the test fails if the marker is
        // already there.
        assertTrue(new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile());
        // commit writes synchronously, so the token is stored before newProcess resets the SDKs
        // and the launcher starts.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|000000000000|*", "{\"token\":\"fcm-token-1\",\"appVersion\":\"123\",\"timestamp\":"
                        + System.currentTimeMillis() + "}")
                .commit();
        // Branch's API, answering the session with a link's data.
        try (AndroidStart.LoopbackServer branchApi = new AndroidStart.LoopbackServer("{\"session_id\":\"1\","
                + "\"identity_id\":\"2\",\"device_fingerprint_id\":\"3\","
                + "\"link\":\"https://example.invalid/a\","
                + "\"data\":\"{\\\"~campaign\\\":\\\"herbst\\\",\\\"+clicked_branch_link\\\":true}\"}", true)) {
            // newProcess shuts Branch down and has the application set it up again, so the API
            // address is set after it and before start; the launcher's session then goes to the
            // loopback server.
            AndroidStart.newProcess();
            Branch.setAPIUrl(branchApi.url());
            final AndroidLauncher launcher = AndroidStart.start();

            // The started launcher is the game's compatibility bridge, the same object and not a
            // copy.
            assertSame(launcher, Main.getGameInstance().compatibilityBridge);
            assertNotNull(launcher.getSystemService(NotificationManager.class).getNotificationChannel("FWS"));
            // idleUntil idles the main looper repeatedly for up to ten seconds, since the token
            // only arrives through work posted there.
            assertTrue(AndroidStart.idleUntil(() -> "fcm-token-1".equals(PrefHandler.getInstance().getFirebaseToken())));
            // Branch's answer to the session's install request reaches the launcher's listener.
            assertTrue(AndroidStart.idleUntil(() -> launcher.getRefParams().contains("\"~campaign\":\"herbst\"")));
            // received compares only the end of each recorded path, so the install request is
            // found whatever prefix comes before it.
            assertTrue(branchApi.received("/v1/install"));
        }
    }

    @Test
    public void openWebsiteAndOpenHTMLMessageShowWebViewDialogWhoseButtonClosesIt() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();

        launcher.openWebsite("Forum", "https://forum.example/");
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebViewDialog && page.isShowing());
        // The shadow WebView records loadUrl calls, so this shows that openWebsite loads the
        // address itself.
        assertEquals("https://forum.example/", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.button3).performClick();
        assertFalse(page.isShowing());

        launcher.openHTMLMessage("AGB", "<p>Die Regeln</p>");
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message instanceof WebViewDialog && message.isShowing());
        // openHTMLMessage instead passes the HTML through loadDataWithBaseURL, whose recorded data
        // is the markup unchanged.
        assertEquals("<p>Die Regeln</p>", shadowOf((WebView) message.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void timeAndNumbersFollowTheDefaultLocaleAndTimeZone() throws Exception {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        // The finally block restores the JVM-wide defaults, so later tests in the same sandbox are
        // not left in German locale or Berlin time.
        try {
            Locale.setDefault(Locale.GERMANY);
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            AndroidLauncher launcher = AndroidStart.launch();

            // Millisecond 0 is midnight UTC, and Berlin is UTC+1 in January, so the launcher
            // formats it as 01:00 in the default zone.
            assertEquals("01.01.1970 01:00", launcher.getTimeString(0, "dd.MM.yyyy HH:mm"));
            // The German locale groups with '.' and separates decimals with ',', giving 1234567.5
            // as 1.234.567,5.
            assertEquals("1.234.567,5", launcher.addThousandsSeparator(1234567.5));
            // 12345.125 is exact as a float (one eighth is a binary fraction), so all three
            // decimals appear without rounding.
            assertEquals("12.345,125", launcher.addThousandsSeparator(12345.125f));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void setOrientationTurnsTheScreen() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();

        launcher.setOrientation(CompatibilityBridge.landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
        launcher.setOrientation(CompatibilityBridge.portrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.getRequestedOrientation());
    }

    @Test
    public void versionsAreTheManifestsAndOpenStoreOpensTheStoreOrItsWebPage() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();
        PackageInfo info = launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), 0);
        // getVersionCode returns a String, so the manifest's integer is compared in its decimal
        // text form.
        assertEquals(String.valueOf(info.versionCode), launcher.getVersionCode());
        assertEquals(info.versionName, launcher.getAppVersion());

        launcher.openStore();
        // getNextStartedActivity removes the intent it returns, so the check at the end sees only
        // the second openStore.
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.bralevik.feuerwehrspiel", store.getDataString());

        // Without a store app only a browser takes the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=de.bralevik.feuerwehrspiel"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // With checkActivities on, only intents the package manager resolves can start;
        // registering the browser for exactly this web intent leaves the market intent without a
        // taker.
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(web, browser);
        launcher.openStore();
        assertEquals(web.getData(), shadowOf(launcher).getNextStartedActivity().getData());
    }

    @Test
    public void askForPushNotificationsAsksOnlyWhileNotAllowed() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();

        launcher.askForPushNotifications();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // The launcher asks with request code 1.
        assertEquals(1, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launcher.askForPushNotifications();
        // The same request object means no new permission request was recorded once the permission
        // was granted.
        assertSame(request, shadowOf(launcher).getLastRequestedPermission());
    }

    @Test
    public void playAdWithoutALoadedAdShowsNothing() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();
        // Idling first runs the work the start posted to the main looper before the ad state is
        // checked.
        ShadowLooper.idleMainLooper();

        assertFalse(launcher.isAdLoaded());
        launcher.playAd(13, "1");
        assertFalse(launcher.isAdLoaded());
        // No ad activity starts and no dialog appears when no ad is loaded.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
