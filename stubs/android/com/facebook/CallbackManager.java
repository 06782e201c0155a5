// Stand-in for the Facebook SDK class com.facebook.CallbackManager, written for this project: it
// turns the result of the stand-in login page (FacebookActivity) into a LoginResult for the
// callback LoginManager registered: RESULT_OK with extras gives onSuccess with an AccessToken
// holding those extras, anything else onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginResult;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private int requestCode = -1;
    private FacebookCallback<LoginResult> callback;

    private CallbackManager() {
    }

    /** Used by LoginManager: results for requestCode go to callback. */
    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != this.requestCode) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle account = data.getExtras();
            Profile.setCurrentProfile(new Profile());
            callback.onSuccess(new LoginResult(new AccessToken(account)));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
