// Stand-in for the Vungle (Liftoff Monetize) 7 SDK (com.vungle:vungle-ads is not served by the
// package registry, and no ad server can be reached here). VunglePrivacySettings: keeps the consent the app gives.
package com.vungle.ads;

public class VunglePrivacySettings {
    private static Boolean gdprOptIn;
    private static String gdprMessageVersion;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprOptIn = optIn;
        gdprMessageVersion = consentMessageVersion;
    }

    /** "opted_in", "opted_out", or "unknown" before any call. */
    public static String getGDPRStatus() {
        return gdprOptIn == null ? "unknown" : gdprOptIn ? "opted_in" : "opted_out";
    }

    public static String getGDPRMessageVersion() {
        return gdprMessageVersion;
    }
}
