// Stand-in for the AppLovin ad SDK (ad services are not rebuilt here): its start-up call.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
