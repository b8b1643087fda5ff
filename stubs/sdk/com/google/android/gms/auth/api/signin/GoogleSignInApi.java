// Stand-in for Google Sign-In's deprecated GoogleApiClient API of play-services-auth. The served
// play-services-auth starts under Robolectric, but its sign-in client can never connect there
// (no Google Play services: SERVICE_INVALID), so a handed-in account ends in
// "GoogleApiClient is not connected yet" at signOut. GoogleSignInApi: the calls the app makes.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);
}
