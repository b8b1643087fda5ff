// Stand-in for Google Sign-In's deprecated GoogleApiClient API of play-services-auth. The served
// play-services-auth starts under Robolectric, but its sign-in client can never connect there
// (no Google Play services: SERVICE_INVALID), so a handed-in account ends in
// "GoogleApiClient is not connected yet" at signOut. GoogleSignInResult: called members only.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount signInAccount;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount signInAccount, Status status) {
        this.signInAccount = signInAccount;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }
}
