// Stand-in for the Google Mobile Ads SDK (legacy interstitial API): an interstitial that loads at
// once and, shown, counts as seen (no ad screen is opened).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
