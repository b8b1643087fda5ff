// Stand-in for Firebase Authentication (firebase-auth is not served by the package registry, and
// there is no Firebase project or service here). FirebaseAuth: signs in with a phone credential when its code is the one the
// service sent for that verification (handed in through PhoneAuthProvider.sendCodeForTest);
// the result comes on the main looper. Called members only.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        FirebaseUser user = credential instanceof PhoneAuthCredential
                ? PhoneAuthProvider.userFor((PhoneAuthCredential) credential) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                source.setException(new FirebaseException("The sms verification code used to create the phone auth"
                        + " credential is invalid. Please resend the verification code sms and be sure to use the"
                        + " verification code provided by the user."));
                return;
            }
            source.setResult(() -> user);
        });
        return source.getTask();
    }
}
