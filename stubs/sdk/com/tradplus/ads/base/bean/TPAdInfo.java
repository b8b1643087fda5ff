// Stand-in for the TradPlus ads SDK (com.tradplus.ads:* is not served by the package registry, and
// no ad server can be reached here). TPAdInfo: what a listener is told about an ad; no ad ever fills, so it
// is only named by the listener methods.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
}
