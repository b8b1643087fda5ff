// Stand-in for Firebase Authentication (firebase-auth is not served by the package registry, and
// there is no Firebase project or service here). PhoneAuthProvider: verifyPhoneNumber waits for the SMS the service sends;
// a run or test hands that in through the stand-in's test hook sendCodeForTest, which tells the
// callbacks the code was sent. A credential made from that code then signs in that account.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    private static final Map<String, SentCode> sentCodes = new HashMap<>();
    private static PhoneAuthOptions pendingVerification;

    private PhoneAuthProvider() {
    }

    public static synchronized void verifyPhoneNumber(PhoneAuthOptions options) {
        pendingVerification = options;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || smsCode == null) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * STAND-IN TEST HOOK (not in the real library): the service sends the SMS for the latest
     * verifyPhoneNumber request. It carries smsCode; signing in with that code gives the Firebase
     * account uid of that phone number. The callbacks get onCodeSent on the main looper. Returns
     * false when no verification is waiting.
     */
    public static boolean sendCodeForTest(String smsCode, String uid) {
        PhoneAuthOptions options;
        String verificationId = UUID.randomUUID().toString();
        synchronized (PhoneAuthProvider.class) {
            options = pendingVerification;
            pendingVerification = null;
            if (options == null) {
                return false;
            }
            sentCodes.put(verificationId, new SentCode(smsCode, new FirebaseUser(uid)));
        }
        final OnVerificationStateChangedCallbacks callbacks = options.getCallbacks();
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        return true;
    }

    /** The account a credential signs in, or null when its code isn't the one sent for its verification. */
    static synchronized FirebaseUser userFor(PhoneAuthCredential credential) {
        SentCode sent = sentCodes.get(credential.getVerificationId());
        return sent != null && sent.smsCode.equals(credential.getSmsCode()) ? sent.user : null;
    }

    private static final class SentCode {
        final String smsCode;
        final FirebaseUser user;

        SentCode(String smsCode, FirebaseUser user) {
            this.smsCode = smsCode;
            this.user = user;
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(com.google.firebase.FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
