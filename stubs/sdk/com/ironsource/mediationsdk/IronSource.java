// Stand-in for the ironSource / Unity LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk is
// not served by the package registry, and no ad server can be reached here). IronSource: interstitials never fill: loadInterstitial answers
// onAdLoadFailed (no fill) and showInterstitial onAdShowFailed (no ads to show), both on the main
// looper; isInterstitialReady is always false. Called members only, plus the test hook getConsent.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;
    private static Boolean consent;

    private IronSource() {
    }

    /** The mediation server can't be reached, so no ad unit ever gets an ad. */
    public static void init(Context context, String key) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            LevelPlayInterstitialListener listener = interstitialListener;
            if (listener != null) {
                listener.onAdLoadFailed(new IronSourceError());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        post(() -> {
            LevelPlayInterstitialListener listener = interstitialListener;
            if (listener != null) {
                listener.onAdShowFailed(new IronSourceError(), new AdInfo());
            }
        });
    }

    public static void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    /** STAND-IN TEST HOOK (read only by tests): the consent the app last gave, or null before any. */
    public static Boolean getConsent() {
        return consent;
    }

    /** No ad is ever shown, so the resumed activity is not needed. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
