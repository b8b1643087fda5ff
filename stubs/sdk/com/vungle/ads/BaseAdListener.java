// Stand-in for the Vungle (Liftoff Monetize) 7 SDK (com.vungle:vungle-ads is not served by the
// package registry, and no ad server can be reached here). BaseAdListener.
package com.vungle.ads;

public interface BaseAdListener {
    void onAdLoaded(BaseAd baseAd);

    void onAdStart(BaseAd baseAd);

    void onAdImpression(BaseAd baseAd);

    void onAdEnd(BaseAd baseAd);

    void onAdClicked(BaseAd baseAd);

    void onAdLeftApplication(BaseAd baseAd);

    void onAdFailedToLoad(BaseAd baseAd, VungleError adError);

    void onAdFailedToPlay(BaseAd baseAd, VungleError adError);
}
