// Stand-in for the Vungle (Liftoff Monetize) 7 SDK (com.vungle:vungle-ads is not served by the
// package registry, and no ad server can be reached here). NativeAd: never loads (see BaseAd), so no view is ever registered for
// interaction and unregisterView has nothing to detach.
package com.vungle.ads;

import android.content.Context;

public class NativeAd extends BaseAd {
    public NativeAd(Context context, String placementId) {
    }

    public void unregisterView() {
        // No ad was shown, so no view was registered for clicks or impressions.
    }
}
