// Stand-in for the Vungle (Liftoff Monetize) 7 SDK (com.vungle:vungle-ads is not served by the
// package registry, and no ad server can be reached here). NativeAdListener.
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
