/*
 * Tests the plug-in's login, logout, account-binding, share and listener commands. Each test sends
 * a JSON command through run, takes the screen the plug-in started for result from started,
 * answers it with a chosen result code and extra, and reads the plug-in's JSON reply. For
 * Facebook, the stub LoginManager and ShareDialog decide the outcome from that answer:
 * RESULT_CANCELED cancels, an "access_token" extra logs in, and an "error" extra fails.
 */
package com.sdk.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.longyou.changwutuan.PluginTestBase;
import com.longyou.changwutuan.global.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

public class LoginTest extends PluginTestBase {
    static final String FACEBOOK = "{\"type\":\"Login\",\"loginmode\":\"Facebook\"}";
    static final String GOOGLE = "{\"type\":\"Login\",\"loginmode\":\"GooglePlus\"}";

    /**
     * AccessToken keeps the current token in a static field, so without this reset a login from an
     * earlier test would still be present for the logout assertions.
     */
    @Before
    public void loggedOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Hands the command to the plug-in; the screen it starts answers with resultCode and extra. */
    JSONObject login(String cmd, String action, int resultCode, String key, String value) throws Exception {
        run(cmd);
        IntentForResult request = started();
        // Checking the action first makes a command routed to the wrong provider fail here, before
        // a misleading answer is delivered.
        assertEquals(action, request.intent.getAction());
        // A null key sends null data, so with RESULT_OK the stub LoginManager reports the error
        // "no result"; with RESULT_CANCELED the cancel branch is taken before the data is looked
        // at.
        answer(request, resultCode, key == null ? null : new Intent().putExtra(key, value));
        return reply();
    }

    @Test
    public void facebookLoginAnswersWithTheToken() throws Exception {
        // Trace: RESULT_OK plus "access_token" makes the stub set the current token to "fbtoken"
        // and call onSuccess, so the reply's res is "0".
        JSONObject reply = login(FACEBOOK, "com.facebook.LOGIN", Activity.RESULT_OK, "access_token", "fbtoken");
        assertEquals("0", reply.getString("res"));
        // The Facebook reply still carries these fixed username and password values.
        assertEquals("google0", reply.getString("username"));
        assertEquals("123", reply.getString("password"));
        // ext arrives as a JSON string nested inside the reply, so it has to be parsed a second
        // time.
        JSONObject ext = new JSONObject(reply.getString("ext"));
        assertEquals("fbtoken", ext.getString("token"));
        assertEquals("Facebook", ext.getString("loginmode"));
        assertEquals("ensdk", ext.getString("platform"));
        // Source is compared with the string resource rather than a literal, so the test follows
        // the resource if it changes.
        assertEquals(activity.getString(R.string.platformSource), ext.getString("Source"));
    }

    @Test
    public void facebookLoginCanceledOrFailed() throws Exception {
        // RESULT_CANCELED with no data reaches onCancel, which the plug-in reports as
        // "userCancel".
        JSONObject reply = login(FACEBOOK, "com.facebook.LOGIN", Activity.RESULT_CANCELED, null, null);
        assertEquals("1", reply.getString("res"));
        assertEquals("userCancel", reply.getString("result"));
        // RESULT_OK without "access_token" reaches onError, and the plug-in passes the error
        // message through as result.
        reply = login(FACEBOOK, "com.facebook.LOGIN", Activity.RESULT_OK, "error", "no network");
        assertEquals("1", reply.getString("res"));
        assertEquals("no network", reply.getString("result"));
    }

    @Test
    public void googleLoginAnswersWithTheIdTokenOrTheStatus() throws Exception {
        String signIn = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        JSONObject reply = login(GOOGLE, signIn, Activity.RESULT_OK, "idToken", "gtoken");
        assertEquals("0", reply.getString("res"));
        assertEquals("gtoken", new JSONObject(reply.getString("ext")).getString("token"));
        reply = login(GOOGLE, signIn, Activity.RESULT_OK, "error", "SIGN_IN_FAILED");
        assertEquals("1", reply.getString("res"));
        assertEquals("SIGN_IN_FAILED", reply.getString("result"));
        // A Google cancel reports "canceled", which differs from Facebook's "userCancel".
        assertEquals("canceled", login(GOOGLE, signIn, Activity.RESULT_CANCELED, null, null).getString("result"));
    }

    @Test
    public void loginOutAnswersTheListenerAndClearsTheToken() throws Exception {
        // No LoginOut listener is registered yet, so the reply is typed "LoginOut" rather than
        // naming a function.
        run("{\"type\":\"LoginOut\",\"changeaccount\":\"0\"}");
        assertEquals("LoginOut", reply().getString("type"));
        assertEquals("0", reply().getString("res"));
        login(FACEBOOK, "com.facebook.LOGIN", Activity.RESULT_OK, "access_token", "fbtoken");
        // Once a listener is registered, the next logout reply names its fun ("OnLoginOut").
        run("{\"type\":\"LoginOutListen\",\"fun\":\"OnLoginOut\"}");
        run("{\"type\":\"LoginOut\",\"changeaccount\":\"1\"}");
        assertEquals("OnLoginOut", reply().getString("fun"));
        assertEquals("0", reply().getString("res"));
        // A logout after a Facebook login clears the current Facebook token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void loginOutAfterAGoogleLoginLeavesFacebookAlone() throws Exception {
        login(FACEBOOK, "com.facebook.LOGIN", Activity.RESULT_OK, "access_token", "fbtoken");
        login(GOOGLE, "com.google.android.gms.auth.GOOGLE_SIGN_IN", Activity.RESULT_OK, "idToken", "gtoken");
        // The most recent login was Google, so this logout leaves the Facebook token in place, as
        // the next assertion shows.
        run("{\"type\":\"LoginOut\",\"changeaccount\":\"1\"}");
        assertEquals("0", reply().getString("res"));
        assertNotNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void bindAccountAnswersAndIgnoresALoginOutWhileBinding() throws Exception {
        // A bind reply carries token, loginmode and platform at its top level, not inside an ext
        // string.
        JSONObject reply = login("{\"type\":\"bindAccount\",\"loginmode\":\"Facebook\"}", "com.facebook.LOGIN",
                Activity.RESULT_OK, "access_token", "fbtoken");
        assertEquals("0", reply.getString("res"));
        assertEquals("fbtoken", reply.getString("token"));
        assertEquals("Facebook", reply.getString("loginmode"));
        assertEquals("ensdk", reply.getString("platform"));
        reply = login("{\"type\":\"bindAccount\",\"loginmode\":\"GooglePlus\"}",
                "com.google.android.gms.auth.GOOGLE_SIGN_IN", Activity.RESULT_OK, "error", "failed");
        assertEquals("1", reply.getString("res"));
        // A failed bind still names the loginmode it was for.
        assertEquals("GooglePlus", reply.getString("loginmode"));

        // This bind is left unanswered, so the plug-in is still binding when the logout arrives.
        run("{\"type\":\"bindAccount\",\"loginmode\":\"Facebook\"}");
        int before = replies().size();
        run("{\"type\":\"LoginOut\",\"changeaccount\":\"0\"}");
        // An equal count means the logout sent no reply at all during the bind.
        assertEquals(before, replies().size());
    }

    @Test
    public void facebookShareAnswersWithTheShareResult() throws Exception {
        // A real 8x8 PNG is written so the plug-in can load a bitmap; the stub ShareDialog fails
        // at once on a photo without one.
        File image = new File(activity.getFilesDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        String photo = "{\"type\":\"facebookShare\",\"shareType\":\"Photo\",\"pathOrUrl\":\"" + image + "\"}";
        // The stub treats any result without an "error" extra as success, so the postId value is
        // not examined.
        assertEquals("0", login(photo, "com.facebook.SHARE", Activity.RESULT_OK, "postId", "1").getString("res"));
        // The PNG path also serves as the video, because the stub only checks that a local url is
        // present.
        String video = "{\"type\":\"facebookShare\",\"shareType\":\"Video\",\"pathOrUrl\":\"" + image + "\"}";
        JSONObject reply = login(video, "com.facebook.SHARE", Activity.RESULT_CANCELED, null, null);
        assertEquals("Video", reply.getString("shareType"));
        assertEquals("1", reply.getString("res"));
        // With a missing file there is no bitmap, so the error is reported without any screen
        // being started.
        run(photo.replace("share.png", "missing.png"));
        assertEquals("1", reply().getString("res"));
        assertNull(started());
    }

    @Test
    public void googlePlusSharePicksMediaThenSharesIt() {
        activity.GetSdkAgent().googlePlusShare("");
        IntentForResult pick = started();
        // Picking media and sharing it use two separate request codes, 9010 and then 9011.
        assertEquals(9010, pick.requestCode);
        // clip.mp4 need not exist; only its Uri is expected to pass through to the share intent as
        // EXTRA_STREAM.
        Uri media = Uri.fromFile(new File(activity.getFilesDir(), "clip.mp4"));
        answer(pick, Activity.RESULT_OK, new Intent().setData(media));
        IntentForResult share = started();
        assertEquals(9011, share.requestCode);
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertEquals(media, share.intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void listenersKeepTheirCommands() {
        String switchUser = "{\"type\":\"SwitchuserListen\",\"fun\":\"a\"}";
        String sessionFail = "{\"type\":\"SessionFailListen\",\"fun\":\"b\"}";
        String closeUnity = "{\"type\":\"CloseUnityReq\",\"fun\":\"c\"}";
        run(switchUser);
        run(sessionFail);
        run(closeUnity);
        // Each listener command is stored whole, as the exact JSON string it arrived in.
        assertEquals(switchUser, activity.GetSdkAgent().regswitchUserListencmd);
        assertEquals(sessionFail, activity.GetSdkAgent().regSessionfailListencmd);
        assertEquals(closeUnity, activity.GetSdkAgent()._regCloseUnityFun);
        // An empty "Unity" log shows that registering a listener sends nothing back at once.
        assertTrue(logs("Unity").isEmpty());
    }
}
