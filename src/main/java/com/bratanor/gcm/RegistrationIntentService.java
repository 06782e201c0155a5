package com.bratanor.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets the GCM token, keeps it in Config (also as the login token that sign-up and sign-in send),
 * records in the default preferences whether that worked,
 * broadcasts "registrationComplete" and then tells onnotyfy on the main thread.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    /** GCM sender id (project number) the token is asked for. */
    private static final String GCM_SENDER_ID = "000000000000";

    public static OnNotify onnotyfy;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token = null;
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken(GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);
            Config.setLoginToken(token);
            Config.setToken(token);
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (IOException e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

        final String gcmToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onnotyfy.notifyData(gcmToken, true);
            }
        });
    }
}
