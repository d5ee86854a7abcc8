/*
 * Robolectric tests for the two ways the app posts notifications: AndroidLauncher.notifyUser, and
 * FCM messages handled by FeuerwehrspielFCMExtenderService. Both tests read the posted
 * notifications back through the shadow of the system NotificationManager. notifyUser posts under
 * id 1 on the "FWS" channel and falls back to a fixed alarm text when given an empty string. FCM
 * messages post under id 0 on "FWS_FCM", take their timeout from "accept_end", and an "accepted"
 * value of "1" clears all notifications.
 */
package de.bralevik.feuerwehrspiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * This is the same system service the app posts to, so its shadow sees every notification the
     * code under test posts.
     */
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null", so a failing assertion reports a value
        // instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void notifyUserPostsTheTextOrTheDefaultAlarmText() throws Exception {
        AndroidLauncher launcher = AndroidStart.launch();

        launcher.notifyUser("Brand in Halle 3");
        assertEquals("Brand in Halle 3", text(shadowOf(manager).getNotification(1)));

        launcher.notifyUser("");
        // Posting again under id 1 replaces the first notification, and the empty text is replaced
        // by the default alarm text.
        assertEquals("Einsatz Kamerad!", text(shadowOf(manager).getNotification(1)));
        assertEquals("FWS", shadowOf(manager).getNotification(1).getChannelId());
    }

    @Test
    public void fcmMessagesPostOrClearNotifications() {
        // create() runs the service's onCreate, as Android would before any message arrives.
        FeuerwehrspielFCMExtenderService service = Robolectric.buildService(FeuerwehrspielFCMExtenderService.class).create().get();

        // An "accepted" of "0" posts the message, and an accept_end of 60000 becomes a timeout of
        // 60,000 ms.
        service.onMessageReceived(new RemoteMessage.Builder("fws").addData("accepted", "0")
                .addData("body", "Einsatz: Ölspur").addData("accept_end", "60000").build());
        Notification accepted = shadowOf(manager).getNotification(0);
        assertEquals("Einsatz: Ölspur", text(accepted));
        assertEquals(60000, accepted.getTimeoutAfter());
        assertEquals("FWS_FCM", accepted.getChannelId());

        // An event message is also shown under id 0, replacing the previous one.
        service.onMessageReceived(new RemoteMessage.Builder("fws").addData("type", "event")
                .addData("body", "Das Osterevent beginnt").addData("duration", "5000").build());
        assertEquals("Das Osterevent beginnt", text(shadowOf(manager).getNotification(0)));

        // With "accepted" set to "1" nothing is posted and every notification is cleared.
        service.onMessageReceived(new RemoteMessage.Builder("fws").addData("accepted", "1")
                .addData("body", "erledigt").build());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // A notification message without data, as FCM delivers it.
        Bundle bundle = new Bundle();
        // The "gcm.n." keys carry the notification part of the message, so the message reaches the
        // service with an empty data map.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Neue Nachricht");
        service.onMessageReceived(new RemoteMessage(bundle));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Neue Nachricht", text(shown.get(0)));
        // With no accept_end given there is nothing to derive a timeout from, so none is set and
        // the value reads 0.
        assertEquals(0, shown.get(0).getTimeoutAfter());
    }
}
