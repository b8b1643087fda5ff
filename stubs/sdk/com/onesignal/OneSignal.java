// Stand-in for the OneSignal 4 Android SDK (com.onesignal:OneSignal is not served by the package
// registry, and the real SDK cannot start here: no OneSignal service, no Firebase, no Play
// services). It keeps the app id, the push switch and the opened-notification handler; a
// notification the user opens is what a run or test hands in through the stand-in's test hook
// openNotificationForTest. Called members only, plus that hook.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class OneSignal {
    private static Context appContext;
    private static String appId;
    private static boolean pushDisabled;
    private static OSNotificationOpenedHandler openedHandler;
    private static final List<OSNotificationOpenedResult> unprocessedOpened = new ArrayList<>();

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void disablePush(boolean disable) {
        pushDisabled = disable;
    }

    /** Opened notifications that arrived before a handler was set are handed to it now, as in the real SDK. */
    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
        if (handler != null && !unprocessedOpened.isEmpty()) {
            List<OSNotificationOpenedResult> queued = new ArrayList<>(unprocessedOpened);
            unprocessedOpened.clear();
            for (OSNotificationOpenedResult result : queued) {
                deliver(result);
            }
        }
    }

    /**
     * STAND-IN TEST HOOK (not in the real library): the user opens a notification the OneSignal
     * service pushed. Nothing can have been pushed (false is returned) before initWithContext and
     * setAppId, or while push is disabled. The handler is called on the main looper.
     */
    public static boolean openNotificationForTest(OSNotification notification) {
        if (appContext == null || appId == null || appId.isEmpty() || pushDisabled) {
            return false;
        }
        OSNotificationOpenedResult result = new OSNotificationOpenedResult(notification);
        if (openedHandler == null) {
            unprocessedOpened.add(result);
        } else {
            deliver(result);
        }
        return true;
    }

    private static void deliver(final OSNotificationOpenedResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (openedHandler != null) {
                openedHandler.notificationOpened(result);
            }
        });
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
