// Stand-in for the Facebook SDK class com.facebook.GraphRequest, written for this project: the /me
// request answers, on the main looper, with the asked "fields" that the token's account holds
// (id, name, email, gender); a field the account left blank is not in the answer.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Map<String, Object> me = new HashMap<String, Object>();
        for (String field : parameters.getString("fields", "id,name").split(",")) {
            String value = accessToken.account.getString(field.trim());
            if (value != null && !value.isEmpty()) {
                me.put(field.trim(), value);
            }
        }
        final JSONObject object = new JSONObject(me);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }
}
