// Stand-in for the Google Play services class com.google.android.gms.plus.Account, written for this
// project: the account is the one signed in through the stand-in account picker.
package com.google.android.gms.plus;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {

    Account() {
    }

    /** The signed-in account's email, or null when nobody is signed in. */
    public String getAccountName(GoogleApiClient client) {
        return AccountPickerActivity.account == null ? null
                : AccountPickerActivity.account.getString(AccountPickerActivity.EXTRA_EMAIL);
    }

    /** Signs the account out: the next connect() fails with the picker as its resolution. */
    public void clearDefaultAccount(GoogleApiClient client) {
        AccountPickerActivity.account = null;
    }
}
