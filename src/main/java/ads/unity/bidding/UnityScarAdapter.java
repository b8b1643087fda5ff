package ads.unity.bidding;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import admodel.AdInfo;

import admodel.AdLoadCallback;

import adquery.QueryInfoGenerator;

import adloader.BannerAdLoader;

import adloader.InterstitialAdLoader;

import adloader.RewardedAdLoader;

import adbidding.BiddingHandler;

public class UnityScarAdapter extends j_2 {

    private QueryInfoGenerator queryInfoGenerator = new QueryInfoGenerator();

    /**
     * queryInfoGenerator is already set by its field initializer when this body runs, so the
     * handler and every loader share one generator.
     */
    public UnityScarAdapter(d_2 unityScarAdsFactory) {
        super(unityScarAdsFactory);
        a = new BiddingHandler(queryInfoGenerator);
    }

    /**
     * Each load method builds its loader on the calling thread, with QueryInfo generated for the
     * ad unit id. Only the load call is handed to k_2.a as a Runnable.
     */
    @Override
    public void d(Context context, RelativeLayout view, AdInfo adInfo, int bannerSizeWidth, int bannerSizeHeight, f_2 unityScarBannerAdListener) {
        // The cast throws ClassCastException if generate returns anything other than a QueryInfo.
        final BannerAdLoader bannerAdLoader = new BannerAdLoader(context,
                (QueryInfo) queryInfoGenerator.generate(adInfo.getAdUnitId()),
                view, adInfo, bannerSizeWidth, bannerSizeHeight, d, unityScarBannerAdListener);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                // The banner loader gets a null callback; its listener goes to the constructor.
                bannerAdLoader.load(null);
            }
        });
    }

    @Override
    public void e(Context context, AdInfo adInfo, h_2 unityScarInterstitialAdListener) {
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context,
                (QueryInfo) queryInfoGenerator.generate(adInfo.getAdUnitId()), adInfo, d,
                unityScarInterstitialAdListener);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                interstitialAdLoader.load(new AdLoadCallback() {
                });
            }
        });

    }

    @Override
    public void f(Context context, AdInfo adInfo, g_2 unityScarRewardedAdListener) {
        final RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(context,
                (QueryInfo) queryInfoGenerator.generate(adInfo.getAdUnitId()), adInfo,
                d, unityScarRewardedAdListener);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAdLoader.load(new AdLoadCallback() {
                });
            }
        });

    }
}
