// Stand-in for the Vungle (Liftoff Monetize) 7 SDK (com.vungle:vungle-ads is not served by the
// package registry, and no ad server can be reached here). VungleError: the error a failed init or load reports; the app reads
// nothing of it.
package com.vungle.ads;

public class VungleError {
}
