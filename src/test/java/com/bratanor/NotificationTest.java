/*
 * A GCM message delivered to MyGcmListenerService must post notification 1 with the message text,
 * and its content intent must open EditoeChoise. Building EditoeChoise from that very intent must
 * then remove notification 1. The user is signed in first.
 */
package com.bratanor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bratanor.activities.EditoeChoise;
import com.bratanor.gcm.MyGcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A pushed message becomes notification 1, opening it goes to EditoeChoise, which removes it. */
public class NotificationTest extends ServerTestBase {

    @Test
    public void messageIsShownThenRemovedByEditorsChoice() throws Exception {
        signInDemo();
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, MyGcmListenerService.class).putExtra("from", "1234").putExtra("message", "Your order shipped");
        // create() followed by startCommand with flags 0 and start id 1 delivers the message.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = manager.getNotification(1);
        assertEquals("Your order shipped", shadowOf(shown).getContentText());
        // getSavedIntent returns the intent that the PendingIntent wraps.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(EditoeChoise.class.getName(), opens.getComponent().getClassName());

        Robolectric.buildActivity(EditoeChoise.class, opens).setup();
        assertNull(manager.getNotification(1));
    }
}
