// Stand-in for Firebase Authentication (firebase-auth is not served by the package registry, and
// there is no Firebase project or service here). AuthCredential: the parameter type of
// FirebaseAuth.signInWithCredential; the app calls none of its members.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
