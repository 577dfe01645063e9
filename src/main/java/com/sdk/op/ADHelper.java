/*
 * Bridges JSON commands to the Google Mobile Ads SDK through one lazily created instance. InitAd
 * initializes the SDK and AppLovin, and only in its completion callback creates the callback and
 * rewarded-ad maps. For that reason InitAd must finish before CacheAd for rewarded ads, PlayAd,
 * ExecuteCallBack or IsPlayAd for rewarded ads; until then those maps are null. CacheAd loads a
 * banner, interstitial, rewarded or native ad by adtype "1" to "4". PlayAd stores the caller's
 * command per ad unit, and the matching ad event answers it through ExecuteCallBack with res "0"
 * (success) or "1" (failure). The remaining setters rebuild the SDK's global request
 * configuration.
 */
package com.sdk.op;

import android.util.Log;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.cytetor.api.helper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ADHelper {

    /**
     * Created on the first GetInstance call and reused afterwards.
     */
    protected static ADHelper _Instance;
    /**
     * Set true after any banner load and false after a failed one; IsPlayAd reports it, and
     * onAdLoaded uses it to skip the reply for the first load.
     */
    private boolean bannerIsReady = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Keyed by the caller's "id" value rather than the ad unit, so several rewarded ads can share
     * one unit.
     */
    private HashMap<String,RewardedAd> rewardedAds;
    private AdLoader adLoader;
    private AdView mAdView;
    private boolean isAdMob = false;
    /**
     * Holds the pending PlayAd command for each ad unit id until ExecuteCallBack answers and
     * removes it.
     */
    private HashMap<String, Map<String, String>> adCallBacks;

    public static ADHelper GetInstance() {
        if (_Instance == null) {
            _Instance = new ADHelper();
        }
        return _Instance;
    }

    /**
     * The caller's command is echoed back only once SDK initialization completes, so that reply
     * signals readiness.
     */
    public void InitAd(final String jsStr) {
        final Map cmd = helper.GetMapByJson(jsStr);
        MobileAds.initialize(helper.Instance, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AppLovinSdk.initializeSdk(helper.Instance);

                adCallBacks = new HashMap<String, Map<String, String>>();
                rewardedAds = new HashMap<String, RewardedAd>();

                // Set Test Devices
                RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
                // Registers a single fixed device ID as a test device on top of the existing
                // request configuration.
                builder.setTestDeviceIds(Arrays.asList("C0D0B8DD149AB24D242C33D531B5A388"));
                MobileAds.setRequestConfiguration(builder.build());
                helper.CallNativeFun(cmd);
            }
        });
    }


    /**
     * Unknown adtype values load nothing, but the command is still echoed. The echo is sent right
     * after the load starts, not after it finishes.
     */
    public void CacheAd(String jsStr) {
        HashMap<String,String> cmd = helper.GetMapByJson(jsStr);
        String adType = helper.GetValue(cmd,"adtype","");
        final String unitId = helper.GetValue(cmd,"adunit","");
        String adId = helper.GetValue(cmd,"id","");
        String usersn = helper.GetValue(cmd,"usersn","");

        Log.d("adMob CacheAd",unitId);
        if (adType.equalsIgnoreCase("1")) {
            CacheBannerAD(unitId);
        } else if (adType.equalsIgnoreCase("2")) {
            CacheInterstitialAD(unitId);
        } else if (adType.equalsIgnoreCase("3")) {
            CacheRewardedAD(unitId,adId,usersn);
        } else if (adType.equalsIgnoreCase("4")) {
            CacheNativeAD(unitId);
        }
        helper.CallNativeFun(cmd);
    }

    void CacheBannerAD(final String unitId){
        // Only one banner is held; caching another unit destroys and replaces the previous view.
        if (mAdView != null) {
            mAdView.destroy();
        }
        mAdView = new AdView(helper.Instance);
        mAdView.setAdSize(AdSize.BANNER); //320*50
        mAdView.setAdUnitId(unitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("adMob: ","BannerAd Load Success");
                // The first successful load only sets the flag. Later loads, started by
                // PlayBannerAD, answer the pending PlayAd with "0". A failed load resets the flag,
                // so the next success after a failure is again silent: CacheAd load sets the flag,
                // PlayAd reload replies "0", a failure clears the flag, and the following success
                // sends nothing.
                if(bannerIsReady){
                    ExecuteCallBack(unitId,"0");
                }
                bannerIsReady = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("adMob: ","BannerAd Load Fail, Error: " + errorCode);
                bannerIsReady = false;
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d("adMob: ","BannerAd adapter class name:" + mAdView.getMediationAdapterClassName());
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d("adMob: ","BannerAd Clicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("adMob: ","BannerAd LeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d("adMob","BannerAd Closed" );
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Only one interstitial is held whatever the unit, so caching another replaces the previous
     * one.
     */
    void CacheInterstitialAD(final String unitId){
        mInterstitialAd = new InterstitialAd(helper.Instance);
        mInterstitialAd.setAdUnitId(unitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("adMob: ","InterstitialAd Load Success");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("adMob: ","InterstitialAd Load Fail, Error: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("adMob: ","InterstitialAd adapter class name: " + mInterstitialAd.getMediationAdapterClassName());
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d("adMob: ","InterstitialAd Clicked");
                // A click and the later close both report "0". Whichever comes first consumes the
                // pending command, and the second only logs that no callback was found.
                ExecuteCallBack(unitId,"0");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.d("adMob: ","InterstitialAd Closed unit: " + unitId);
                ExecuteCallBack(unitId,"0");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    void CacheRewardedAD(final String unitId, final String adId, String usersn) {
        final RewardedAd rewardedAd = new RewardedAd(helper.Instance, unitId);

        //CustomData For ServerSideVerification, it's need send to Sever
        String customData = String.format("usersn:%s,adid:%s",usersn,adId);
        ServerSideVerificationOptions options = new ServerSideVerificationOptions
                .Builder()
                .setCustomData(customData)
                .build();
        rewardedAd.setServerSideVerificationOptions(options);

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("adMob: ","RewardedAd Load Success");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                Log.d("adMob: ","RewardedAd Load Fail, Error: " + errorCode);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        // Stored before loading completes, so IsPlayAd can report "1" for it while it loads. A
        // repeated adId replaces the earlier ad.
        rewardedAds.put(adId,rewardedAd);
    }

    void CacheNativeAD(String unitId){
        // The builder result is stored in the field before loadAd, which lets the loaded callback
        // query adLoader.isLoading. Native loads only log and answer no pending command.
        adLoader = new AdLoader.Builder(helper.Instance, unitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (adLoader.isLoading()) {
                            // The AdLoader is still loading ads.
                            // Expect more adLoaded or onAdFailedToLoad callbacks.
                            Log.d("adMob adLoader: ","onUnifiedNativeAdLoaded isLoading");
                        } else {
                            // The AdLoader has finished loading ads.
                            Log.d("adMob adLoader: ","onUnifiedNativeAdLoaded not isLoading");
                        }

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("adMob adLoader: ","onAdFailedToLoad");
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    public void PlayAd(String jsStr) {
        HashMap<String,String> cmd = helper.GetMapByJson(jsStr);
        String adType = helper.GetValue(cmd,"adtype","");
        String adId = helper.GetValue(cmd,"id","");
        String unitId = helper.GetValue(cmd,"adunit","");
        // The command is stored per unit before the play call and is answered once, by the next
        // ad event for that unit, or at once with "1" when the ad is not loaded. A second PlayAd
        // for the same unit overwrites a pending one.
        adCallBacks.put(unitId,cmd);

        // adtype "1" to "4" selects the same ad kinds as CacheAd. Any other value leaves the
        // stored command unanswered.
        if (adType.equalsIgnoreCase("1")) {
            PlayBannerAD(adId,unitId);
        } else if (adType.equalsIgnoreCase("2")) {
            PlayInterstitialAD(adId,unitId);
        } else if (adType.equalsIgnoreCase("3")) {
            PlayRewardedAD(adId,unitId);
        } else if (adType.equalsIgnoreCase("4")) {
            PlayLoaderAD(adId,unitId);
        }
    }

    void PlayBannerAD(String adId,String unitId){
        // With no cached banner this returns without replying, so the command stays pending for
        // this unit.
        if (mAdView == null) return;
        // The banner goes on the activity's screen once; its next load answers the pending PlayAd.
        if (mAdView.getParent() == null) {
            helper.Instance.addContentView(mAdView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each play reloads the banner; the reply comes from onAdLoaded, or never if the load
        // fails.
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    void PlayInterstitialAD(String adId,String unitId){
        if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        } else {
            // The ad is not ready, so the pending command is answered with "1" at once instead of
            // waiting for an event.
            ExecuteCallBack(unitId,"1");
        }
    }

    void PlayRewardedAD(String adId,String unitId){
        // Looked up by adId, while the reply is keyed by unitId as stored in PlayAd.
        if(rewardedAds.containsKey(adId)) {
            final RewardedAd rewardedAd = rewardedAds.get(adId);
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                        Log.d("adMob: ","RewardedAd adapter class name: " + rewardedAd.getMediationAdapterClassName());
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.
                        Log.d("adMob: ","RewardedAd Closed" + unitId );
                        // If the reward event came first it already consumed the command with "0",
                        // so this close only logs. A close without a reward answers "1".
                        ExecuteCallBack(unitId,"1");
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // User earned reward.
                        Log.d("adMob: ","RewardedAd Earned Reward" + unitId );
                        ExecuteCallBack(unitId,"0");
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        Log.d("adMob: ","RewardedAd Failed To Show" + unitId );
                        ExecuteCallBack(unitId,"1");
                    }
                };
                rewardedAd.show(helper.Instance, adCallback);
                return;
            }
        }
        // Reached when the adId was never cached or its ad has not finished loading.
        ExecuteCallBack(unitId,"1");
    }

    /**
     * Only logs, so a type "4" PlayAd stays pending until some other event for the same unit
     * answers it.
     */
    void PlayLoaderAD(String adId,String unitId){
        Log.d("adMob adLoader","PlayLoaderAD");
    }

    /**
     * Adds "res" to the stored command map and sends that same map back. Removing it afterwards
     * limits each PlayAd to one reply; later events for the unit only log.
     */
    void ExecuteCallBack(String unitId,String res){
        if(adCallBacks.containsKey(unitId)){
            Map<String,String> cmd = adCallBacks.get(unitId);
            if(cmd != null){
                cmd.put("res", res);
                helper.CallNativeFun(cmd);
                adCallBacks.remove(unitId);
            }else{
                Log.d("adMob ExecuteCallBack: ","cmd is null, unit: " + unitId);
            }
        }else{
            Log.d("adMob ExecuteCallBack: ","find not callback, unit: " + unitId);
        }
    }

    /**
     * Replies at once with res "0" for ready or "1" for not ready. Type "4" always reports "0",
     * and an unknown type is echoed without a res key.
     */
    public void IsPlayAd(String jsStr) {
        Map cmd = helper.GetMapByJson(jsStr);
        String adType = helper.GetValue(cmd,"adtype","");
        String adId = helper.GetValue(cmd,"id","");
        if (adType.equalsIgnoreCase("1")) {
            cmd.put("res", bannerIsReady ? "0" : "1");
        } else if (adType.equalsIgnoreCase("2")) {
            cmd.put("res", mInterstitialAd != null && mInterstitialAd.isLoaded() ? "0" : "1");
        } else if (adType.equalsIgnoreCase("3")) {
            if(rewardedAds.containsKey(adId)){
                cmd.put("res", rewardedAds.get(adId).isLoaded() ? "0" : "1");
            }else{
                cmd.put("res", "1");
            }
        } else if (adType.equalsIgnoreCase("4")) {
            cmd.put("res", "0");
        }

        helper.CallNativeFun(cmd);
    }

    public void SetAdVideoVolume(String jsStr) {
        Map cmd = helper.GetMapByJson(jsStr);
        // A missing value defaults to 1. Dividing by 10 maps a 0 to 10 scale onto the SDK's 0 to 1
        // volume, for example 5 becomes 0.5 and the default becomes 0.1.
        int volume = helper.GetValue(cmd,"volume",1);
        MobileAds.setAppVolume( volume/10f);
    }

    public void SetAdVideoMuted(String jsStr) {
        Map cmd = helper.GetMapByJson(jsStr);
        String isMuted = helper.GetValue(cmd,"isMuted","");
        // "0" means muted. Any other value, or a missing key, unmutes.
        MobileAds.setAppMuted(isMuted.equalsIgnoreCase("0"));
    }

    public void SetChildDirectedTreatment(String jsStr){
        Map cmd = helper.GetMapByJson(jsStr);
        String isTreatment = helper.GetValue(cmd,"isTreatment","");
        // As with muting, "0" selects true and anything else false. Building from the current
        // configuration keeps earlier settings such as the test device IDs.
        boolean treatment = isTreatment.equalsIgnoreCase("0");
        RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(treatment ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build();
        MobileAds.setRequestConfiguration(configuration);
    }
    public void SetUnderAgeOfConsent(String jsStr){
        Map cmd = helper.GetMapByJson(jsStr);
        String isConsent = helper.GetValue(cmd,"isConsent","");
        // "0" tags requests as under the age of consent; any other value tags them as not.
        boolean consent = isConsent.equalsIgnoreCase("0");
        RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForUnderAgeOfConsent(consent ? RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE : RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public void SetMaxAdContentRating(String jsStr){
        Map cmd = helper.GetMapByJson(jsStr);
        String contentRating = helper.GetValue(cmd,"ContentRating","");

        // G is the fallback, so a missing or unrecognized rating string yields the strictest
        // setting.
        String maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_G;

        if(contentRating.equalsIgnoreCase("GADMaxAdContentRatingParentalGuidance")){
            maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
        }else if(contentRating.equalsIgnoreCase("GADMaxAdContentRatingTeen")){
            maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_T;
        }else if(contentRating.equalsIgnoreCase("GADMaxAdContentRatingMatureAudience")){
            maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_MA;
        }

        RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setMaxAdContentRating(maxRating)
                .build();
        MobileAds.setRequestConfiguration(configuration);
    }
}
