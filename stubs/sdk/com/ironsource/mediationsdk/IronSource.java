// Stand-in for the ironSource / Unity LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk is
// not served by the package registry, and no ad server can be reached here). IronSource: interstitials never fill: loadInterstitial answers
// onAdLoadFailed (no fill) and showInterstitial onAdShowFailed (no ads to show), both on the main
// looper; isInterstitialReady is always false. Consent and the resumed activity are kept.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.lang.ref.WeakReference;

public class IronSource {
    private static final String INTERSTITIAL = "interstitial";

    private static String appKey;
    private static LevelPlayInterstitialListener interstitialListener;
    private static Boolean consent;
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private IronSource() {
    }

    /** Keeps the app key; the mediation server can't be reached, so no ad unit ever gets an ad. */
    public static void init(Context context, String key, AD_UNIT... adUnits) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            LevelPlayInterstitialListener listener = interstitialListener;
            if (listener != null) {
                listener.onAdLoadFailed(new IronSourceError(IronSourceError.ERROR_IS_LOAD_NO_FILL, "Interstitial - no fill"));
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
                listener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW,
                        "Interstitial Show Fail - No ads to show"), new AdInfo(INTERSTITIAL));
            }
        });
    }

    public static void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    public static Boolean getConsent() {
        return consent;
    }

    public static void onResume(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    public static void onPause(Activity activity) {
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD
    }
}
