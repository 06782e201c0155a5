// Stand-in for the Google Play services class com.google.android.gms.plus.Plus, written for this
// project: the API, its options, the login scope, and PeopleApi / AccountApi, which answer from the
// account signed in through the stand-in account picker.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final class PlusOptions {

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }

        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }
    }

    public static final Api<PlusOptions> API = new Api<PlusOptions>();

    public static final Scope SCOPE_PLUS_LOGIN = new Scope();

    public static final People PeopleApi = new People();

    public static final Account AccountApi = new Account();

    private Plus() {
    }
}
