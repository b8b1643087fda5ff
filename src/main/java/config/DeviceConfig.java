package config;

import java.io.File;

import utils.DeviceUtils;

/**
 * Screen-shape answers for grid sizes and the size of the cache folders shown in the settings.
 */
public class DeviceConfig {

    public static boolean isTablet() {
        return DeviceUtils.isTablet();
    }

    public static boolean isLandscape() {
        return DeviceUtils.isLandscape();
    }

    /**
     * Total size in bytes of the files below dir; 0 for null or a missing folder.
     */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }
}
