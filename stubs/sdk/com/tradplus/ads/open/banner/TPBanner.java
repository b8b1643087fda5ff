// Stand-in for the TradPlus ads SDK (com.tradplus.ads:* is not served by the package registry, and
// no ad server can be reached here). TPBanner: the banner container; loadAd never fills, the listener gets
// onAdLoadFailed (no fill) on the main looper and the banner stays empty.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(new TPAdError());
            }
        });
    }
}
