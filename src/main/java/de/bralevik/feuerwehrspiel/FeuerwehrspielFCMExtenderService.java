/*
 * Turns incoming FCM messages into a notification that opens AndroidLauncher. A data payload with
 * "accepted" and "body" shows the body, timed out after accept_end, when accepted is "0"; any
 * other value clears all notifications through NotificationHandler. A data payload whose type is
 * "event" shows its body with the "duration" timeout. A message without data shows its
 * notification body with no timeout. Every notification uses id 0, so a new one replaces the one
 * shown before.
 */
package de.bralevik.feuerwehrspiel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.NotificationHandler;

public class FeuerwehrspielFCMExtenderService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogControl.log("Testtoken", remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            LogControl.log("Testtoken", "Message data payload: " + remoteMessage.getData());
            // A payload that carries both these keys and type "event" posts twice, and the second
            // notification replaces the first because both use id 0.
            if (remoteMessage.getData().containsKey("accepted") && remoteMessage.getData().containsKey("body")) {
                if (remoteMessage.getData().get("accepted").equals("0")){
                    // accept_end is parsed as milliseconds, so "60000" removes the notification
                    // after one minute.
                    sendNotification(remoteMessage.getData().get("body"), Long.valueOf(remoteMessage.getData().get("accept_end")));
                } else {
                    NotificationHandler.cancelAll(this);
                }
            }

            if (remoteMessage.getData().containsKey("type") && remoteMessage.getData().get("type").equals("event")){
                sendNotification(remoteMessage.getData().get("body"), Long.valueOf(remoteMessage.getData().get("duration")));
            }

        } else {
            // Notification-only messages arrive here while the app is in the foreground; in the
            // background the system tray shows them without this call.
            sendNotification(remoteMessage.getNotification().getBody(), 0);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, long duration) {
        Intent intent = new Intent(this, AndroidLauncher.class);
        // If the launcher is already in the task, the activities above it are cleared and it is
        // brought to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same request code and intent return the same PendingIntent each time; FLAG_IMMUTABLE
        // is required when targeting API 31 or higher.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                        .setContentTitle("Feuerwehrspiel")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // 0 means the notification is never timed out, which is the case for plain notification
        // messages.
        if (duration != 0) {
            notificationBuilder.setTimeoutAfter(duration);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists again is harmless; it only updates the
            // channel's name.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Einsätze",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means only the newest notification from this service is ever shown.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
