package compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window helpers that only apply where the platform has the setting.
 */
public class WindowUtils {

    /**
     * Sets how the window lays out around a display cutout (API 28 and later; no-op before).
     */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
