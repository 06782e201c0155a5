package com.bratanor.interfaces;

/**
 * Answer of the Instagram sign-in page: the code it was given, or the error.
 */
public interface OAuthDialogListener {
    void onComplete(String code);

    void onError(String error);
}
