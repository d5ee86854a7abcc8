package de.bralevik.feuerwehrspiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.badlogic.gdx.Gdx;

import java.io.File;

import io.branch.referral.Branch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startBuildsMainCreatesTheChannelStoresTheTokenAndStartsBranch() throws Exception {
        // A token that Firebase got earlier from Google Play services (which Robolectric lacks), kept
        // where Firebase keeps it: for the placeholder sender id and the manifest's version code.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile());
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|000000000000|*", "{\"token\":\"fcm-token-1\",\"appVersion\":\"123\",\"timestamp\":"
                        + System.currentTimeMillis() + "}")
                .commit();
        // Branch's API, answering the session with a link's data.
        try (AndroidStart.LoopbackServer branchApi = new AndroidStart.LoopbackServer("{\"session_id\":\"1\","
                + "\"identity_id\":\"2\",\"device_fingerprint_id\":\"3\","
                + "\"link\":\"https://example.invalid/a\","
                + "\"data\":\"{\\\"~campaign\\\":\\\"herbst\\\",\\\"+clicked_branch_link\\\":true}\"}", true)) {
            Branch.setAPIUrl(branchApi.url());

            final AndroidLauncher launcher = AndroidStart.launch();

            assertSame(launcher, Main.getGameInstance().compatibilityBridge);
            assertNotNull(launcher.getSystemService(NotificationManager.class).getNotificationChannel("FWS"));
            assertTrue(AndroidStart.idleUntil(() -> "fcm-token-1".equals(Gdx.app.getPreferences("loginData").getString("firebase", null))));
            // Branch's answer to the session's install request reaches the launcher's listener.
            assertTrue(AndroidStart.idleUntil(() -> launcher.getRefParams().contains("\"~campaign\":\"herbst\"")));
            assertTrue(branchApi.received("/v1/install"));
        }
    }
}
