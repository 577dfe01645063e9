// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here); see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/** A banner: loading fills it with a blank grey test ad, or fails with code 1 for a blank unit id. */
public class AdView extends View {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdFailedToLoad(1);
                } else {
                    setBackgroundColor(Color.LTGRAY);
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** A destroyed banner reports no pending load. */
    public void destroy() {
        listener = null;
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
