// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). NotificationOptions: called members only. No media notification is
// shown here, so nothing reads the options.
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {
    private NotificationOptions() {
    }

    public static final class Builder {
        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
