// Stand-in for the Audience Network ad SDK: a native ad that is loaded at once, with no network.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
