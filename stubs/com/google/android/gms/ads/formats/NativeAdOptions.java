// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here); see README.md.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
