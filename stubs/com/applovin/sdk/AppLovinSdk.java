// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): initializeSdk is logged.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initializeSdk");
    }
}
