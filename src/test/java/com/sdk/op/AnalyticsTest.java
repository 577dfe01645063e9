/*
 * Tests the tracking and media commands. Events are read from the lines logged under
 * "AppsFlyerLib" and "AppEventsLogger". InsertLocalPic must copy a file into a gallery folder, add
 * a MediaStore row and report the new path, and getShareContentUri must return a MediaStore image
 * Uri only when the file exists.
 */
package com.sdk.op;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.appsflyer.AppsFlyerLib;
import com.longyou.changwutuan.PluginTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AnalyticsTest extends PluginTestBase {

    String event(String json) {
        int before = logs("AppsFlyerLib").size();
        run(json);
        // Returns null when the command logged no event, so it can tell "no event" apart from an
        // old log line.
        return logs("AppsFlyerLib").size() > before ? lastLog("AppsFlyerLib") : null;
    }

    @Test
    public void reportDataTracksItsEvents() {
        // levelUpTo becomes af_level_achieved, with id mapped to af_content_id and lv mapped to
        // af_level.
        assertEquals("trackEvent af_level_achieved {af_content_id=r1, af_level=3}",
                event("{\"type\":\"reportdata\",\"tag\":\"alidata\",\"motion\":\"levelUpTo\",\"id\":\"r1\",\"lv\":\"3\"}"));
        assertEquals("trackEvent af_create_role {af_content_id=r1}",
                event("{\"type\":\"reportdata\",\"tag\":\"alidata\",\"motion\":\"createRole\",\"id\":\"r1\"}"));
        // Under the appsflyer tag the motion is the event name, userid becomes af_content_id, and
        // other keys such as step pass through.
        assertEquals("trackEvent af_tutorial {af_content_id=u9, step=2}", event(
                "{\"type\":\"reportdata\",\"tag\":\"appsflyer\",\"motion\":\"af_tutorial\",\"userid\":\"u9\",\"step\":\"2\"}"));
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // An empty userid falls back to the library's own UID for this device.
        assertEquals("trackEvent af_tutorial {af_content_id=" + uid + "}",
                event("{\"type\":\"reportdata\",\"tag\":\"appsflyer\",\"motion\":\"af_tutorial\",\"userid\":\"\"}"));
        // Without a tag nothing is tracked.
        assertNull(event("{\"type\":\"reportdata\",\"motion\":\"createRole\",\"id\":\"r1\"}"));
    }

    @Test
    public void loginSuccessEventTracksTheLogin() {
        assertEquals("trackEvent af_login {af_content_type=2, af_customer_user_id=bob, af_date_a=today}", event(
                "{\"type\":\"LoginSuccessEvent\",\"userName\":\"bob\",\"loginType\":\"2\",\"loginDate\":\"today\"}"));
        // A loginType that is not a number is logged as 0.
        assertTrue(event("{\"type\":\"LoginSuccessEvent\",\"userName\":\"bob\",\"loginType\":\"guest\"}")
                .contains("af_content_type=0"));
    }

    @Test
    public void facebookEventsLogsEveryParameter() {
        run("{\"type\":\"facebookEvents\",\"event\":\"Purchased\",\"String\":{\"item\":\"gem\"},"
                + "\"Int\":{\"count\":\"3\"},\"Boolean\":{\"vip\":\"true\",\"new\":\"false\"}}");
        // The logged parameters are sorted by name, and booleans appear as 1 and 0.
        assertEquals("logEvent Purchased count=3 item=gem new=0 vip=1", lastLog("AppEventsLogger"));
    }

    @Test
    public void insertLocalPicCopiesIntoTheGallery() throws Exception {
        File picture = new File(activity.getFilesDir(), "shot.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        run("{\"type\":\"InsertLocalPic\",\"path\":\"" + picture + "\",\"sendboard\":\"true\"}");
        JSONObject reply = reply();
        assertEquals("0", reply.getString("res"));
        File copy = new File(reply.getString("newpath"));
        // The copy must land in "cwtScreen" under external storage, with the same bytes, and the
        // inserted row's DATA must hold its path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "cwtScreen"), copy.getParentFile());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getPath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));

        run("{\"type\":\"InsertLocalPic\",\"action\":\"req\"}");
        assertEquals("0", reply().getString("res"));
        // The "req" action answers "0" and gives no newpath.
        assertFalse(reply().has("newpath"));

        run("{\"type\":\"InsertLocalPic\",\"path\":\"" + new File(activity.getFilesDir(), "gone.jpg") + "\"}");
        assertEquals("1", reply().getString("res"));
        assertEquals("", reply().getString("newpath"));
        // A missing file answers "1" with an empty newpath and adds no second insert.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void shareContentUriIsAMediaStoreUri() throws Exception {
        File picture = new File(activity.getFilesDir(), "shot.jpg");
        // A file that does not exist gives null; once written, the Uri falls under the external
        // images content Uri.
        assertNull(activity.GetSdkAgent().getShareContentUri(picture, "image"));
        Files.write(picture.toPath(), new byte[] {1});
        Uri uri = activity.GetSdkAgent().getShareContentUri(picture, "image");
        assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }
}
