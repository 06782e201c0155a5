// Stand-in for the Google Play services class com.google.android.gms.gcm.GoogleCloudMessaging,
// written for this project: only the scope name used to ask InstanceID for a token.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
