// Stand-in for the OneSignal 4 Android SDK's OSNotificationOpenedResult (com.onesignal:OneSignal is
// not served by the package registry, and the real SDK cannot start here). Called members only.
package com.onesignal;

public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
