// Stand-in for the Vungle (Liftoff Monetize) 7 SDK (com.vungle:vungle-ads is not served by the
// package registry, and no ad server can be reached here). VunglePrivacySettings: keeps the consent the app gives, which only
// the test hook getGDPRStatus reads.
package com.vungle.ads;

public class VunglePrivacySettings {
    private static Boolean gdprOptIn;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprOptIn = optIn;
    }

    /**
     * STAND-IN TEST HOOK (read only by tests): the consent the app last gave, "opted_in" or
     * "opted_out", or "unknown" before any.
     */
    public static String getGDPRStatus() {
        return gdprOptIn == null ? "unknown" : gdprOptIn ? "opted_in" : "opted_out";
    }
}
