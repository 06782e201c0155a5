// Stand-in for the Facebook SDK interface com.facebook.FacebookCallback, written for this project.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
