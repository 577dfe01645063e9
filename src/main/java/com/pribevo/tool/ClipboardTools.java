/*
 * Copies text to, and reads text from, the system clipboard through the older
 * android.text.ClipboardManager, logging and swallowing errors.
 */
package com.pribevo.tool;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;

public class ClipboardTools {
    public static void copyTextToClipboard(final Activity activity, final String text) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // This runs later on the UI thread, so the surrounding try covers only the
                    // posting, not setText.
                    cmb.setText(text);
                }
            });
        } catch (Exception ex) {
            Log.e("12", ex.toString());
        }
    }

    public static String getTextFromClipboard(Activity activity) {
        try {
            final ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard gives null text, whose toString throws. That is caught and
            // returns "" like any other failure.
            return cmb.getText().toString();
        } catch (Exception ex) {
            Log.e("12", ex.toString());

        }
        return "";
    }
}
