// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here); see README.md.
package com.google.android.gms.ads;

/** Ad events; each comes later on the main looper, never inside the call that causes it. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
