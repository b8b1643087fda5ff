// Stand-in for com.google.android.gms.cast.MediaInfo of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). Called members only, and the
// getters a test reads to check the media the app built.
package com.google.android.gms.cast;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private MediaMetadata metadata;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    /** STAND-IN TEST HOOK: the url the app loaded. */
    public String getContentId() {
        return contentId;
    }

    /** STAND-IN TEST HOOK: the metadata the app built. */
    public MediaMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
