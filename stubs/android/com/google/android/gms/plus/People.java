// Stand-in for the Google Play services class com.google.android.gms.plus.People, written for this
// project: the current person is the account signed in through the stand-in account picker.
package com.google.android.gms.plus;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {

    People() {
    }

    /** The signed-in person, or null when the client is not connected. */
    public Person getCurrentPerson(GoogleApiClient client) {
        if (!client.isConnected() || AccountPickerActivity.account == null) {
            return null;
        }
        return new Person(AccountPickerActivity.account);
    }
}
