/*
 * Tests the UI helpers. ShowDialog sends res "0" for the positive button and "1" for the negative
 * one. The clipboard reads back what was copied, ShowTip shows a toast, and the loading dialog
 * hides only after a delay. Lengths of the main looper's idle time trace that delay.
 */
package com.pribevo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytetor.api.helper;
import com.longyou.changwutuan.PluginTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ToolsTest extends PluginTestBase {

    @Test
    public void showDialogAnswersOkOrCancel() throws Exception {
        run("{\"type\":\"ShowDialog\",\"title\":\"Quit\",\"message\":\"Sure?\",\"ok\":\"OK\",\"cancel\":\"No\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle());
        assertEquals("Sure?", shadowOf(dialog).getMessage());
        // The click only posts its work, so the looper runs before the reply is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", reply().getString("res"));
        run("{\"type\":\"ShowDialog\",\"title\":\"Quit\",\"ok\":\"OK\",\"cancel\":\"No\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", reply().getString("res"));
        // With no "cancel" text the negative button is expected to be GONE.
        run("{\"type\":\"ShowDialog\",\"title\":\"Note\",\"ok\":\"OK\"}");
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void clipboardTextIsReadBack() {
        ClipboardTools.copyTextToClipboard(activity, "invite-42");
        assertEquals("invite-42", ClipboardTools.getTextFromClipboard(activity));
    }

    @Test
    public void showTipShowsAToast() {
        helper.ShowTip("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingShowsAndHidesHalfASecondLater() {
        ProgressTools.ShowLoading(activity, "Loading...");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ProgressTools.HideLoading(activity);
        // Trace: the hide is requested at t = 0 and Show comes again at 400 ms, and the dialog is
        // still up at 1000 ms. So the new Show cancelled the pending hide, which would otherwise
        // have run at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ProgressTools.ShowLoading(activity, "Again");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(dialog.isShowing());
        ProgressTools.HideLoading(activity);
        // Still showing at 499 ms and gone at 500 ms, so the hide runs exactly 500 ms after
        // HideLoading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingShowsOnTheActivityThatAsksWhenTheFirstIsGone() {
        ProgressTools.ShowLoading(activity, "One");
        idle();
        ProgressTools.HideLoading(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first activity is gone, so the next ShowLoading must build its dialog on the
        // activity passed in.
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressTools.ShowLoading(next, "Two");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's context wraps the activity, so the check unwraps it to compare.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
