/*
 * Loads banner, interstitial and rewarded ads through loaders from the adloader package, and
 * supplies bid signals through a BiddingHandler. One QueryInfoGenerator instance is shared by the
 * signal collector and all three load methods. Each load method asks that generator for QueryInfo
 * for the ad unit id, builds its loader with the base class's error handler and the caller's
 * listener, and then posts only the load call to the UI thread.
 */
package ads.unity.bidding;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;

import admodel.AdInfo;

import admodel.AdLoadCallback;

import adquery.QueryInfoGenerator;

import adloader.BannerAdLoader;

import adloader.InterstitialAdLoader;

import adloader.RewardedAdLoader;

import adbidding.BiddingHandler;

public class UnityScarAdapter extends ScarAdapterBase {

    /**
     * This single instance is handed to BiddingHandler in the constructor and is also used
     * directly by each load method.
     */
    private QueryInfoGenerator queryInfoGenerator = new QueryInfoGenerator();

    public UnityScarAdapter(IAdsErrorHandler adsErrorHandler) {
        super(adsErrorHandler);
        // _signalCollector is a field of the base class. It is assigned here, after super(...) has
        // already run the base constructor.
        _signalCollector = new BiddingHandler(queryInfoGenerator);
    }

    /**
     * Each load method builds its loader on the calling thread, with QueryInfo generated for the
     * ad unit id. Only the load call is handed to Utils.runOnUiThread as a Runnable.
     */
    @Override
    public void loadBannerAd(Context context, RelativeLayout view, AdInfo adInfo, int bannerSizeWidth, int bannerSizeHeight, IScarBannerAdListenerWrapper unityScarBannerAdListener) {
        // The generator's result is cast to QueryInfo on the calling thread. A result of any other
        // type throws ClassCastException here, before anything is posted to the UI thread.
        final BannerAdLoader bannerAdLoader = new BannerAdLoader(context,
                (QueryInfo) queryInfoGenerator.generate(adInfo.getAdUnitId()),
                view, adInfo, bannerSizeWidth, bannerSizeHeight, _adsErrorHandler, unityScarBannerAdListener);

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner loader gets null as its callback. The interstitial and rewarded
                // loaders get an empty AdLoadCallback.
                bannerAdLoader.load(null);
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdInfo adInfo, IScarInterstitialAdListenerWrapper unityScarInterstitialAdListener) {
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context,
                (QueryInfo) queryInfoGenerator.generate(adInfo.getAdUnitId()), adInfo, _adsErrorHandler,
                unityScarInterstitialAdListener);

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The anonymous AdLoadCallback overrides nothing, so AdLoadCallback's own methods
                // handle every event.
                interstitialAdLoader.load(new AdLoadCallback() {
                });
            }
        });

    }

    @Override
    public void loadRewardedAd(Context context, AdInfo adInfo, IScarRewardedAdListenerWrapper unityScarRewardedAdListener) {
        final RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(context,
                (QueryInfo) queryInfoGenerator.generate(adInfo.getAdUnitId()), adInfo,
                _adsErrorHandler, unityScarRewardedAdListener);
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAdLoader.load(new AdLoadCallback() {
                });
            }
        });

    }
}
