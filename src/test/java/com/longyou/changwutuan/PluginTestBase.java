package com.longyou.changwutuan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the host does and reads what reaches Unity. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Unity hands a command to the plug-in; the main looper runs what it posted. */
    protected void run(String json) {
        activity.Function(json);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static String lastLog(String tag) {
        List<String> messages = logs(tag);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The replies sent to Unity's JavaInterface, oldest first. */
    protected static List<JSONObject> replies() throws Exception {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (String message : logs("Unity")) {
            if (message.startsWith("MobileMessageAcceptor JavaInterface ")) {
                replies.add(new JSONObject(message.substring(message.indexOf('{'))));
            }
        }
        return replies;
    }

    protected static JSONObject reply() throws Exception {
        List<JSONObject> replies = replies();
        return replies.isEmpty() ? null : replies.get(replies.size() - 1);
    }

    /** The next activity the plug-in started for result, or null. */
    protected ShadowActivity.IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The started screen answers as the device would deliver its result. */
    protected void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        activity.onActivityResult(request.requestCode, resultCode, data);
        idle();
    }
}
