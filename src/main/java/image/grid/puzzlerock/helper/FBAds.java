/*
 * Creates a native or interstitial ad for one activity. Each call builds a new ad object and asks
 * it to load. The ad is rendered or shown only if it reports loaded when checked right after that
 * request, and nothing is kept between calls.
 */
package image.grid.puzzlerock.helper;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdView;

public class FBAds {
    private final Activity activity;

    public FBAds(Activity activity) {
        this.activity = activity;
    }

    public void loadNativeAd(NativeAdLayout nativeAdLayout) {
        NativeAd nativeAd = new NativeAd(activity, "native");
        nativeAd.loadAd();
        if (nativeAd.isAdLoaded()) {
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(NativeAdView.render(activity, nativeAd));
        }
    }

    public void showintertitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(activity, "interstitial");
        interstitialAd.loadAd();
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
