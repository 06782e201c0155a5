// Stand-in for the Facebook SDK class com.facebook.Profile, written for this project: the current
// profile is the account of the last stand-in login (set on success, cleared on logOut). The
// stand-in account has no picture, so its picture Uri is empty.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile currentProfile;

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.EMPTY;
    }
}
