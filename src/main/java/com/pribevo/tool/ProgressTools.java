/*
 * Shows and hides one shared spinner dialog, keeping all state in static fields. Both calls post
 * work to a Handler taken once, by reflection, from the first activity passed in. Each call first
 * cancels any show or hide still pending. Showing is posted at once, while hiding waits 500 ms, so
 * a hide at 0 ms followed by a show at 200 ms keeps the dialog up.
 */
package com.pribevo.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class ProgressTools {

    static String loadingText = "";
    static ProgressDialog MyDialog;
    static Activity activity;
    /**
     * Read from the private mHandler field of android.app.Activity. If reflection fails it stays
     * null, the following post throws, and that exception is only logged, so nothing is shown or
     * hidden.
     */
    static Handler mhandler;


    /**
     * The last runnables posted, kept so a later call can remove them before they run. They are
     * not cleared after running, and removing a runnable that already ran does nothing.
     */
    static Runnable pendingShow = null;
    static Runnable pendingHide = null;

    public static void ShowLoading(final Activity activity, final String text) {
        if (mhandler == null) {
            try {

                Field field = Class.forName("android.app.Activity").getDeclaredField("mHandler");
                field.setAccessible(true);
                mhandler = (Handler) field.get(activity);
            } catch (Exception e) {
                Log.e("12", e.toString());
            }

        }
        try {
            if (pendingShow != null) {
                mhandler.removeCallbacks(pendingShow);
                pendingShow = null;
            }

            if (pendingHide != null) {
                mhandler.removeCallbacks(pendingHide);
                pendingHide = null;
            }
            Runnable addimpl = new Runnable() {
                public void run() {
                    if (MyDialog == null || ProgressTools.activity != activity) {
                        // The dialog is created once per activity and reused. Cancelable and
                        // message are set again on every show.
                        ProgressTools.activity = activity;
                        MyDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
                        MyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }
                    MyDialog.setCancelable(false);
                    MyDialog.setMessage(text);
                    MyDialog.show();

                    // The width is set after show to three fifths of the display width, e.g. 1080
                    // px gives 648. The height is left to the dialog's own layout.
                    Point outSize = new Point();
                    MyDialog.getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
                    int width = outSize.x;
                    WindowManager.LayoutParams params = MyDialog.getWindow().getAttributes();
                    params.width = width * 3 / 5;
                    MyDialog.getWindow().setAttributes(params);
                }
            };
            pendingShow = addimpl;
            mhandler.post(addimpl);
        } catch (Exception ex) {
            Log.e("12", ex.toString());
        }
    }

    public static void HideLoading(final Activity activity) {
        if (mhandler == null) {
            try {

                Field field = Class.forName("android.app.Activity").getDeclaredField("mHandler");
                field.setAccessible(true);
                mhandler = (Handler) field.get(activity);
            } catch (Exception e) {
                Log.e("12", e.toString());
            }

        }
        try {
            if (pendingShow != null) {
                mhandler.removeCallbacks(pendingShow);
                pendingShow = null;
            }

            if (pendingHide != null) {
                mhandler.removeCallbacks(pendingHide);
                pendingHide = null;
            }
            Runnable delimpl = new Runnable() {
                public void run() {
                    if (MyDialog != null) {
                        // The message is cleared before dismissing, and MyDialog is kept so the
                        // next show can reuse it for the same activity.
                        MyDialog.setMessage("");
                        MyDialog.dismiss();
                    }
                }
            };

            pendingHide = delimpl;
            mhandler.postDelayed(delimpl, 500);
        } catch (Exception ex) {
            Log.e("12", ex.toString());
        }

    }

}
