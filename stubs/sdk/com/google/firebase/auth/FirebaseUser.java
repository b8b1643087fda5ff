// Stand-in for Firebase Authentication (firebase-auth is not served by the package registry, and
// there is no Firebase project or service here). FirebaseUser: the account a sign-in gave.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
