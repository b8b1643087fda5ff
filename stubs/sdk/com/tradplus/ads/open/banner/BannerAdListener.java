// Stand-in for the TradPlus ads SDK (com.tradplus.ads:* is not served by the package registry, and
// no ad server can be reached here). BannerAdListener: a class whose methods the app overrides as it needs.
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class BannerAdListener {
    public void onAdLoaded(TPAdInfo tpAdInfo) {
    }

    public void onAdClicked(TPAdInfo tpAdInfo) {
    }

    public void onAdImpression(TPAdInfo tpAdInfo) {
    }

    public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
    }

    public void onAdLoadFailed(TPAdError tpAdError) {
    }

    public void onAdClosed(TPAdInfo tpAdInfo) {
    }

    public void onBannerRefreshed() {
    }
}
