// Stand-in for the Google Play services class com.google.android.gms.plus.model.people.Person,
// written for this project: built from the account signed in through the stand-in account picker
// (name, email). The id is derived from the email; the account has no birthday, no profile page
// and no photo, so the image URL is only its size parameter.
package com.google.android.gms.plus.model.people;

import android.os.Bundle;

import com.google.android.gms.common.AccountPickerActivity;

import java.util.UUID;

public class Person {

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String id;
    private final String displayName;

    public Person(Bundle account) {
        String email = account.getString(AccountPickerActivity.EXTRA_EMAIL, "");
        id = String.valueOf(UUID.nameUUIDFromBytes(("google:" + email.toLowerCase()).getBytes())
                .getMostSignificantBits() & Long.MAX_VALUE);
        displayName = account.getString(AccountPickerActivity.EXTRA_NAME);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getBirthday() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public Image getImage() {
        return new Image("?sz=50");
    }
}
