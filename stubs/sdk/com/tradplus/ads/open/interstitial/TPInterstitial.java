// Stand-in for the TradPlus ads SDK (com.tradplus.ads:* is not served by the package registry, and
// no ad server can be reached here). TPInterstitial: loadAd never fills; the listener gets onAdFailed (no
// fill) on the main looper and isReady stays false.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;

public class TPInterstitial {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean destroyed;

    public TPInterstitial(Context context, String adUnitId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdFailed(new TPAdError());
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAd(Activity activity, String sceneId) {
        if (!destroyed && listener != null) {
            mainHandler.post(() -> listener.onAdFailed(new TPAdError()));
        }
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
