package com.bratanor.interfaces;

/**
 * Answer of the Instagram sign-in page: the code it was given, or the error.
 */
public interface OAuthDialogListener {
    void onComplete(String accessToken);

    void onError(String error);
}
