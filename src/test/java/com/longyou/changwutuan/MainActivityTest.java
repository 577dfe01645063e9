/*
 * Checks the wiring of MainActivity: the helper.Instance set in onCreate, the fields of the
 * getplatform reply, an sdk name that MLSetSdk keeps for later replies, commands that are ignored,
 * the quit command sent on back, and ReStartApp.
 */
package com.longyou.changwutuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytetor.api.helper;

import org.json.JSONObject;
import org.junit.Test;

public class MainActivityTest extends PluginTestBase {

    @Test
    public void startsAndAnswersGetplatform() throws Exception {
        assertEquals(activity, helper.Instance);
        run("{\"type\":\"getplatform\"}");
        JSONObject reply = reply();
        assertEquals("android", reply.getString("platform"));
        assertEquals("ensdk", reply.getString("sdk"));
        // platformSource must equal the string resource of the same name.
        assertEquals(activity.getString(com.longyou.changwutuan.global.R.string.platformSource),
                reply.getString("platformSource"));
    }

    @Test
    public void mlSetSdkChangesTheSdkOfLaterReplies() throws Exception {
        run("{\"type\":\"MLSetSdk\",\"sdk\":\"mysdk\"}");
        // The MLSetSdk reply already carries the new name, and so do the replies after it.
        assertEquals("mysdk", reply().getString("sdk"));
        run("{\"type\":\"getplatform\"}");
        assertEquals("mysdk", reply().getString("sdk"));
    }

    @Test
    public void unknownOrMissingTypeDoesNothing() throws Exception {
        run("{\"type\":\"NoSuchCommand\"}");
        run("{\"sdk\":\"x\"}");
        // Text that is not JSON must not throw out of Function and must send nothing.
        run("not json");
        assertTrue(replies().isEmpty());
    }

    @Test
    public void backButtonSendsTheStoredQuitCommand() throws Exception {
        // QuitAppReq only stores the function name; the back press is what sends it.
        run("{\"type\":\"QuitAppReq\",\"fun\":\"OnQuit\"}");
        assertTrue(replies().isEmpty());
        activity.onBackPressed();
        assertEquals("OnQuit", reply().getString("fun"));
    }

    @Test
    public void reStartAppLaunchesAgainAndFinishes() {
        run("{\"type\":\"ReStartApp\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The package's launch intent resolves to MainActivity itself.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
