package com.bratanor.facebook;

/**
 * This is the call back interface you have to implement.
 * Whenever the acquiring of response from facebook gets over you will be notified.
 * with that response.
 */
public interface OnFacebookLoginListener {

    void onFacebookLoginSuccess(FacebookUser facebookUser);

    void onFacebookLoginFailure(String message);

}
