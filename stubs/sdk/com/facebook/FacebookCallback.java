// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-* is not served by the
// package registry, and the real SDK cannot start here: no Facebook app id, app or service). FacebookCallback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
