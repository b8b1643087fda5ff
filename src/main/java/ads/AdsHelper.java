package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import java.lang.ref.WeakReference;

/**
 * The app's ad glue: SDK start, banners, and the ad SDK's view of which screen is in front
 * (attach on resume, detach on pause).
 */
public class AdsHelper {

    private static final String IRONSOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    private static final String BANNER_UNIT_ID = "YOUR_TRADPLUS_BANNER_ID";

    private static final AdsHelper INSTANCE = new AdsHelper();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static AdsHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        IronSource.init(context, IRONSOURCE_APP_KEY);
    }

    /**
     * Loads a banner into the container; the container stays empty while no ad is served.
     */
    public static void showBanner(Activity activity, FrameLayout container) {
        if (container == null) {
            return;
        }
        TPBanner banner = new TPBanner(activity);
        banner.setAdListener(new BannerAdListener());
        container.removeAllViews();
        container.addView(banner);
        banner.loadAd(BANNER_UNIT_ID);
    }

    public void attach(Activity activity) {
        current = new WeakReference<>(activity);
        IronSource.onResume(activity);
    }

    public void detach() {
        Activity activity = current.get();
        if (activity != null) {
            IronSource.onPause(activity);
        }
        current = new WeakReference<>(null);
    }
}
