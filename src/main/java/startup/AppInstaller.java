package startup;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Start-up step the Application runs from attachBaseContext and onCreate: installs the secondary
 * dex files once per process (later calls do nothing).
 */
public class AppInstaller {

    private static boolean installed;

    public static synchronized void install(Context context) {
        if (installed) {
            return;
        }
        MultiDex.install(context);
        installed = true;
    }
}
