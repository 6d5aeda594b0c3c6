// Stand-in for the Google Mobile Ads SDK: the request an interstitial loads with.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
