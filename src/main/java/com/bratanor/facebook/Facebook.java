/*
 * Runs a Facebook SDK login and turns its result into a FacebookUser for an
 * OnFacebookLoginListener. The caller builds an instance with its listener, calls login from an
 * Activity, and forwards that Activity's onActivityResult here. The SDK then calls onSuccess,
 * onCancel or onError on this object. onSuccess fetches the profile with a Graph me request, and
 * every outcome reaches the listener through a Handler on the main looper. getKeyHash is a
 * separate static helper that logs and returns the signature hash.
 */
package com.bratanor.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook implements FacebookCallback<LoginResult> {

    private static final String TAG = "Facebook";

    private static final String GENDER = "gender";

    private static final String NAME = "name";

    private static final String ID = "id";

    private static final String EMAIL = "email";

    private static final String FACEBOOK_LOGIN = "Facebook Login";

    private static final String SUCCESS = "Success";

    private static final String GRAPH_OBJECT = "graphObject";

    private static final String CANCELLED = "Cancelled";

    private static final String ERROR = "Error";

    private static final String APP_PACKAGE = "com.bratanor";

    /**
     * Log tag under which getKeyHash prints the computed hash.
     */
    private static final String MY_KEY_HASH = "MY KEY HASH";

    private static final String SHA = "SHA";

    private CallbackManager mCallbackManager;

    /**
     * Read permissions asked for at login; email is among them so the profile request can return
     * the address.
     */
    private final List<String> permissionNeeds = Arrays.asList(EMAIL, "public_profile", "user_friends");

    private OnFacebookLoginListener mOnFacebookLoginListener;

    public Facebook(OnFacebookLoginListener facebookLoginListener) {
        mOnFacebookLoginListener = facebookLoginListener;
    }

    /**
     * Retreiving the Key Hash
     *
     * @param context sending the current context of activity
     */
    public static String getKeyHash(Context context) {
        try {
            // Looks up APP_PACKAGE rather than the context's own package; if that package is not
            // installed, the NameNotFoundException path returns null.
            PackageInfo info = context.getPackageManager().getPackageInfo(APP_PACKAGE, PackageManager.GET_SIGNATURES);
            for (int i = 0; i < info.signatures.length; i++) {
                Signature signature = info.signatures[i];
                // Only the first signature is hashed and returned; an empty signature array skips
                // the loop and returns null.
                MessageDigest digest = MessageDigest.getInstance(SHA);
                digest.update(signature.toByteArray());
                // Base64.DEFAULT line-wraps the output and ends the encoded digest with a newline.
                String keyHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
                Log.e(MY_KEY_HASH, keyHash);
                return keyHash;
            }
        } catch (PackageManager.NameNotFoundException e1) {

        } catch (NoSuchAlgorithmException e) {

        }
        return null;
    }

    /**
     * The context must be an Activity because the login call casts it. The SDK is initialised
     * before the callback manager is created.
     */
    public void login(Context context) {
        // Initialize facebook sdk
        FacebookSdk.sdkInitialize(context);

        // Create a callbackmanager to handle the login responses
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().logInWithReadPermissions((Activity) context, permissionNeeds);
        // Registers this object on the same callback manager that onActivityResult feeds, which is
        // how the login result reaches onSuccess, onCancel or onError.
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.e(FACEBOOK_LOGIN, SUCCESS);
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject jsonObject,
                            GraphResponse response) {
                        // A null profile is reported through onError, so the listener sees one
                        // failure path whether the login or the profile request went wrong.
                        if (jsonObject == null) {
                            onError(new FacebookException(ERROR));
                            return;
                        }
                        onLoginResultRetrieved(jsonObject);
                        Log.e(TAG, jsonObject.toString());
                    }
                });

        Bundle parameters = new Bundle();
        // Fields the Graph request asks for; onLoginResultRetrieved reads id, name, email and
        // gender from the reply.
        parameters.putString("fields", "id, name, email, gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        Log.e(FACEBOOK_LOGIN, CANCELLED);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mOnFacebookLoginListener.onFacebookLoginFailure(CANCELLED);
            }
        });
    }

    @Override
    public void onError(final FacebookException error) {
        Log.e(FACEBOOK_LOGIN, ERROR + ": " + error.getMessage());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mOnFacebookLoginListener.onFacebookLoginFailure(error.getMessage());
            }
        });
    }

    private void onLoginResultRetrieved(final JSONObject jsonObject) {
        // Posting to the main looper makes the listener run on the main thread, whatever thread
        // completed the Graph request.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // id and name use getString, so a missing one throws JSONException and becomes
                    // a failure. gender and email use optString and become empty strings when
                    // absent.
                    String id = jsonObject.getString(ID);
                    String gender = jsonObject.optString(GENDER);
                    String email = jsonObject.optString(EMAIL);
                    String name = jsonObject.getString(NAME);

                    FacebookUser facebookUser = new FacebookUser();
                    facebookUser.setId(id);
                    facebookUser.setGender(gender);
                    facebookUser.setEmailId(email);
                    facebookUser.setName(name);

                    mOnFacebookLoginListener.onFacebookLoginSuccess(facebookUser);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());

                    mOnFacebookLoginListener.onFacebookLoginFailure(e.toString());

                }
            }
        });
    }

    /**
     * Must be called only after login, since mCallbackManager is created there; calling it first
     * throws NullPointerException.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook Login Handling
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
