// Stand-in for the Facebook SDK (sign-in, sharing and app events: a service not rebuilt here); see README.md.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void setApplicationId(String applicationId) {
        Log.i("FacebookSdk", "setApplicationId " + applicationId);
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        callback.onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
