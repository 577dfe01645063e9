// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here); see README.md.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/** Loads a blank test ad (code 1 for a blank unit id); show opens it, earns the reward, closes it. */
public class RewardedAd {
    private final String adUnitId;
    private String customData;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        customData = options.customData;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        Log.i("RewardedAd", "loadAd " + adUnitId + " " + customData);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onRewardedAdFailedToLoad(1);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The activity is ignored, and the ad opens, rewards and closes even when not loaded; the SDK
     * shows through the activity and calls onRewardedAdFailedToShow when not ready.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        Log.i("RewardedAd", "show " + adUnitId);
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem());
                callback.onRewardedAdClosed();
            }
        });
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
