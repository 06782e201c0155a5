// Stand-in for the Google Play services class com.google.android.gms.common.ConnectionResult,
// written for this project: the only failure it carries is "sign-in required", whose resolution
// is the stand-in account picker (AccountPickerActivity).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    /** Opens the account picker; its result reaches activity.onActivityResult with requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
        }
        activity.startActivityForResult(new Intent(activity, AccountPickerActivity.class), requestCode);
    }
}
