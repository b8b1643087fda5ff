package callbacks;

import android.app.Activity;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged interstitial listener of the "two" screens, chosen by its case: 22 (MovieTwoActivity, whose
 * watch button shows the ad when one is ready) goes on to the streams once the ad is closed; 24
 * (SerieTwoActivity) loads the next ad once one is closed. Failures (no fill) are only logged.
 */
public class InterstitialAdListener implements com.tradplus.ads.open.interstitial.InterstitialAdListener {

    private final Activity host;
    private final int which;

    public InterstitialAdListener(Activity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo) {
    }

    @Override
    public void onAdFailed(TPAdError tpAdError) {
        Log.d("InterstitialAdListener", "interstitial " + which + ": " + tpAdError);
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
    }

    @Override
    public void onAdClosed(TPAdInfo tpAdInfo) {
        if (host.isFinishing()) {
            return;
        }
        switch (which) {
            case 22: {
                MovieTwoActivity activity = (MovieTwoActivity) host;
                activity.fetchStreams(activity.selectedLink, activity.selectedLabel);
                break;
            }
            case 24:
                ((SerieTwoActivity) host).interstitialAd.loadAd();
                break;
        }
    }

    @Override
    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
        Log.d("InterstitialAdListener", "interstitial " + which + ": " + tpAdError);
    }
}
