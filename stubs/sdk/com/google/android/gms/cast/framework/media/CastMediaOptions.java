// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). CastMediaOptions: called members only. No notification or controller
// is opened by the framework here, so nothing reads the options.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    private CastMediaOptions() {
    }

    public static final class Builder {
        public Builder setImagePicker(ImagePicker imagePicker) {
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
