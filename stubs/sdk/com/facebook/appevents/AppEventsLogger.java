// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-* is not served by the
// package registry, and the real SDK cannot start here: no Facebook app id, app or service). AppEventsLogger: activateApp initialises the SDK (the real SDK's init
// provider would have, at process start); no event leaves the device.
package com.facebook.appevents;

import android.app.Application;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
    }
}
