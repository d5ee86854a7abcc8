/*
 * Posts and clears the game's status-bar notifications. notifyUser builds a red, colorized,
 * auto-cancelling notification on channel "FWS" that opens AndroidLauncher when tapped. Every call
 * posts it under id 1, so a new notification replaces the previous one. cancelAll removes every
 * notification of the app.
 */
package de.bralevik.feuerwehrspiel.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import de.bralevik.feuerwehrspiel.AndroidLauncher;
import de.bralevik.feuerwehrspiel.R;

public class NotificationHandler {

    public static void notifyUser(Context context, String text) {
        // A timeout of 0 means the notification stays until it is tapped or cancelled.
        notifyUser(context, text, 0);
    }

    public static void notifyUser(Context context, String text, long timeoutTriggerTime) {
        // Null or empty text falls back to a fixed German default so the notification never shows
        // a blank body.
        if (text == null || text.isEmpty()) {
            text = "Einsatz Kamerad!";
        }
        int colorPrimary = Color.RED;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "FWS")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Feuerwehrspiel")
                .setContentText(text)
                .setColorized(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setColor(colorPrimary)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        Intent notifyIntent = new Intent(context, AndroidLauncher.class);
        // FLAG_IMMUTABLE is required on recent Android versions; the same request code 0 and
        // target are used on every call.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(notifyPendingIntent);
        // Only positive values set a timeout, given in milliseconds; zero or negative values post
        // without one.
        if (timeoutTriggerTime > 0) {
            builder.setTimeoutAfter(timeoutTriggerTime);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each notify overwrite the last one instead of stacking.
        notificationManager.notify(1, builder.build());
    }

    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

}
