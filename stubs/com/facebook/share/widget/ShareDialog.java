// Stand-in for the Facebook SDK (sign-in, sharing and app events: a service not rebuilt here); see README.md.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

/**
 * Starts the share screen for result. A photo without a bitmap or a video without a local url is
 * an error at once. The screen's result decides: RESULT_CANCELED cancels, an "error" extra is an
 * error, anything else succeeds.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 64101;
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }

    public void show(SharePhotoContent content, Mode mode) {
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                callback.onError(new FacebookException("photo without bitmap"));
                return;
            }
        }
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtra("photos", content.getPhotos().size()), REQUEST_CODE);
    }

    public void show(ShareVideoContent content) {
        if (content.getVideo().getLocalUrl() == null) {
            callback.onError(new FacebookException("video without local url"));
            return;
        }
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtra("video", content.getVideo().getLocalUrl()), REQUEST_CODE);
    }
}
