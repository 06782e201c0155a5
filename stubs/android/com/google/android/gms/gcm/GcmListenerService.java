// Stand-in for the Google Play services class com.google.android.gms.gcm.GcmListenerService,
// written for this project: each intent that starts the service is one message; its "from" extra
// and its extras go to onMessageReceived, then the service stops itself.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(intent.getStringExtra("from"), extras != null ? extras : new Bundle());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
