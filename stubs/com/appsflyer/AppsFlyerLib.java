// Stand-in for the AppsFlyer attribution SDK (an ad-attribution service, not rebuilt here); see README.md.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** Logs what it is told; events with their values sorted by key. No attribution data ever comes. */
public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setImeiData(String imei) {
        Log.i("AppsFlyerLib", "setImeiData " + imei);
    }

    public void setAndroidIdData(String androidId) {
        Log.i("AppsFlyerLib", "setAndroidIdData " + androidId);
    }

    public void init(String devKey, AppsFlyerConversionListener listener) {
        Log.i("AppsFlyerLib", "init " + devKey);
    }

    public void startTracking(Application application) {
        Log.i("AppsFlyerLib", "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", "trackEvent " + eventName + " " + new TreeMap<String, Object>(eventValues));
    }

    /** An id made once per install and kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
