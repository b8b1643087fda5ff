// Stand-in for the TradPlus ads SDK (com.tradplus.ads:* is not served by the package registry, and
// no ad server can be reached here). BannerAdListener: a class whose methods the app overrides as it needs;
// the app overrides none. A banner only ever reports a failed load (no fill), through the package's own
// onAdLoadFailed.
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;

public class BannerAdListener {
    void onAdLoadFailed(TPAdError tpAdError) {
    }
}
