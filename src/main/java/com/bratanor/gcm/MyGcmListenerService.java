/*
 * When a GCM message arrives, onMessageReceived takes the "message" extra from its Bundle and
 * hands it to sendNotification. sendNotification builds a tap intent for EditoeChoise, creates the
 * channel where the platform needs one, and posts the text under NOTIFICATION_ID.
 * removeNotifications is the static counterpart that other code can call with that id to clear the
 * notification.
 */
package com.bratanor.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bratanor.R;
import com.bratanor.activities.EditoeChoise;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * Shows a received GCM message as notification 1, which opens EditoeChoise.
 */
public class MyGcmListenerService extends GcmListenerService {
    /**
     * This id is public so callers of removeNotifications can pass it; because every notify reuses
     * it, a new message replaces the one still shown instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "bratanor";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A Bundle without a "message" key gives null here, and the notification is then shown
        // with its title only.
        String message = data.getString("message");
        sendNotification(message);
    }

    private void sendNotification(String message) {
        Intent intent = new Intent(this, EditoeChoise.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire once. Apps targeting Android 12 (S) must
        // state mutability, so FLAG_IMMUTABLE is added only on those versions.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (O). Creating a channel again with the same id leaves
        // it in place, so doing this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.bratanor), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.bratanor))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Cancels whatever notification has the given id; pass NOTIFICATION_ID to clear what
     * sendNotification posted.
     */
    public static void removeNotifications(Context context, int id) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
