// Stand-in for the Google Play services class com.google.android.gms.common.api.GoogleApiClient,
// written for this project. connect() answers on the main looper: with no signed-in account
// (AccountPickerActivity.account) it reports onConnectionFailed with a ConnectionResult whose
// resolution opens the account picker; once an account is signed in it reports onConnected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        /**
         * In this stub the API, its options and any scope are ignored, and build() does not check
         * that an API was added, whereas the Play services builder keeps them and refuses to build
         * without an API.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private int state = DISCONNECTED;

    private final Runnable finishConnect = new Runnable() {
        @Override
        public void run() {
            if (AccountPickerActivity.account != null) {
                state = CONNECTED;
                if (callbacks != null) {
                    callbacks.onConnected(null);
                }
            } else {
                state = DISCONNECTED;
                if (failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                }
            }
        }
    };

    private GoogleApiClient() {
    }

    public void connect() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        handler.post(finishConnect);
    }

    public void disconnect() {
        handler.removeCallbacks(finishConnect);
        state = DISCONNECTED;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }
}
