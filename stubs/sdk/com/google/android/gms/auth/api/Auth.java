// Stand-in for Google Sign-In's deprecated GoogleApiClient API of play-services-auth. The served
// play-services-auth starts under Robolectric, but its sign-in client can never connect there
// (no Google Play services: SERVICE_INVALID), so a handed-in account ends in
// "GoogleApiClient is not connected yet" at signOut. Auth: GOOGLE_SIGN_IN_API is a real Api of
// play-services-base whose client has no service to bind to: its connection is never answered;
// GoogleSignInApi the sign-in calls: the account comes only from the result intent, which a run
// or test hands in (signInResultForTest); a sign-out's result is never answered.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Auth {
    /** The action of the real sign-in intent; the stand-in's intent carries it too. */
    private static final String GOOGLE_SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The result intent's extra the real sign-in activity puts the account in. */
    private static final String EXTRA_SIGN_IN_ACCOUNT = "googleSignInAccount";

    private static final Api.ClientKey<SignInClient> SIGN_IN_CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<SignInClient, GoogleSignInOptions>() {
                @Override
                public SignInClient buildClient(Context context, Looper looper, ClientSettings settings,
                        GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new SignInClient(context);
                }
            }, SIGN_IN_CLIENT_KEY);

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            SignInClient signInClient = client.getClient(SIGN_IN_CLIENT_KEY);
            return new Intent(GOOGLE_SIGN_IN_ACTION).setPackage(signInClient.context.getPackageName());
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(EXTRA_SIGN_IN_ACCOUNT);
            if (account == null) {
                return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            }
            return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
        }

        /** The sign-out would go to the service the client never connects to: its result is never set. */
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new BasePendingResult<Status>(client) {
                @Override
                protected Status createFailedResult(Status status) {
                    return status;
                }
            };
        }
    };

    private Auth() {
    }

    /**
     * STAND-IN TEST HOOK (not in the real library): the result intent the Google account picker
     * returns when the user signs in with this account; hand it to the activity's
     * onActivityResult (e.g. Robolectric's receiveResult). photoUrl may be null.
     */
    public static Intent signInResultForTest(String id, String email, String displayName, Uri photoUrl) {
        // zaa is play-services-base's own factory of a full account (18.5.0, as pinned in the pom).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, displayName, null, null, photoUrl,
                Long.valueOf(Long.MAX_VALUE / 2000L), id, new HashSet<Scope>());
        return new Intent().putExtra(EXTRA_SIGN_IN_ACCOUNT, account);
    }

    /**
     * The client behind GOOGLE_SIGN_IN_API (the methods are those of play-services-base's
     * Api.Client): there is no service to bind to, so nothing answers its connection.
     */
    private static final class SignInClient implements Api.Client {
        final Context context;
        private boolean connecting;

        SignInClient(Context context) {
            this.context = context;
        }

        /** Waits for a service binding that nothing reports. */
        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connecting = true;
        }

        @Override
        public void disconnect() {
            connecting = false;
        }

        @Override
        public void disconnect(String reason) {
            disconnect();
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        /** A sign-out nothing answers. */
        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return context.getPackageName();
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.append(prefix).append("stand-in sign-in client, connecting=").append(String.valueOf(connecting)).println();
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }
    }
}
