// Stand-in for com.google.android.gms.cast.MediaLoadRequestData of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). Called members only, and the
// getters a test reads to check the load request the app built.
package com.google.android.gms.cast;

public class MediaLoadRequestData {
    private MediaInfo mediaInfo;
    private long currentTime;

    private MediaLoadRequestData() {
    }

    /** STAND-IN TEST HOOK: the media the app asked to load. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** STAND-IN TEST HOOK: the start position the app asked for, in milliseconds. */
    public long getCurrentTime() {
        return currentTime;
    }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            data.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            data.currentTime = currentTime;
            return this;
        }

        public Builder setAutoplay(Boolean autoplay) {
            return this;
        }

        public MediaLoadRequestData build() {
            return data;
        }
    }
}
