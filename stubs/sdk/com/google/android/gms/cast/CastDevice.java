// Stand-in for com.google.android.gms.cast.CastDevice of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). The receiver a session was
// started with (see SessionManager.startSessionForTest).
package com.google.android.gms.cast;

public class CastDevice {
    private final String deviceId;
    private final String friendlyName;

    /** Made by the SessionManager stand-in when a run or test starts a session. */
    public CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
