/*
 * Supplies the Cast framework's configuration. getCastOptions builds media options from three
 * parts: the image picker, a notification whose buttons come from createControlActions, and the
 * expanded controller screen. It then sets the receiver application ID and returns the finished
 * options. CastImagePicker decides which of a media item's images the framework shows for each
 * requested image type.
 */
package zero.film.lite.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

import utils.DeviceUtils;
import zero.film.lite.ui.activities.HomeActivity;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Returns null when there is no metadata or it has no images. One image serves every type.
     * With two or more images, type -1 gets index 0 and any other type gets index 1, so for images
     * [a, b, c] type 0 yields b.
     */
    private static class CastImagePicker extends ImagePicker {
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
                return null;
            }

            List<WebImage> images = mediaMetadata.getImages();
            if (images.size() == 1) {
                return images.get(0);
            } else {
                // Type -1 takes the first image, every other type the second one
                if (type == -1) {
                    return images.get(0);
                } else {
                    return images.get(1);
                }
            }
        }
    }

    /**
     * Order matters because NotificationOptions refers to these actions by position: index 0 is
     * rewind, 1 is play/pause and 2 is stop casting.
     */
    private List createControlActions() {
        List actions = new ArrayList<>();
        actions.add(MediaIntentReceiver.ACTION_REWIND);
        actions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        actions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        return actions;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        NotificationOptions notificationOptions = createNotificationOptions();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new CastImagePicker())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        // The receiver ID is produced at runtime by passing the stored literal through
        // DeviceUtils.decode.
        return new CastOptions.Builder()
                .setReceiverApplicationId(DeviceUtils.decode("OUNGOTIwN0M="))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Adds no session providers of its own beyond what the framework sets up.
        return null;
    }

    private NotificationOptions createNotificationOptions() {
        // The array {1, 2} picks the list entries shown in the compact notification, here
        // play/pause and stop casting. Tapping the notification opens HomeActivity.
        return new NotificationOptions.Builder()
                .setActions(createControlActions(), new int[] {1, 2})
                .setTargetActivityClassName(HomeActivity.class.getName())
                .build();
    }
}
