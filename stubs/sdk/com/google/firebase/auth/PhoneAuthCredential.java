// Stand-in for Firebase Authentication (firebase-auth is not served by the package registry, and
// there is no Firebase project or service here). PhoneAuthCredential: a verification id and the SMS code typed for it.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getSmsCode() {
        return smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }
}
