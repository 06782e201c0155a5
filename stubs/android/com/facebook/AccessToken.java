// Stand-in for the Facebook SDK class com.facebook.AccessToken, written for this project: it holds
// the account the stand-in login page returned (extras "id", "name", "email", "gender"), which
// GraphRequest's /me answer is built from.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    final Bundle account;

    AccessToken(Bundle account) {
        this.account = account;
    }
}
