// Stand-in for Firebase Authentication (firebase-auth is not served by the package registry, and
// there is no Firebase project or service here). AuthResult.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
