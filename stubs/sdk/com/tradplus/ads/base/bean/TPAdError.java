// Stand-in for the TradPlus ads SDK (com.tradplus.ads:* is not served by the package registry, and
// no ad server can be reached here). TPAdError: the error a failed load reports (no fill); the app reads
// nothing of it.
package com.tradplus.ads.base.bean;

public class TPAdError {
}
