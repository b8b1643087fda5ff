// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-* is not served by the
// package registry, and the real SDK cannot start here: no Facebook app id, app or service). GraphResponse: called members only
// (the app names the type and calls none of its members).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
