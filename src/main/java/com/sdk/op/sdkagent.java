/*
 * Bridges game-side commands to the Facebook, Google Sign-In, Google Play billing and AppsFlyer
 * libraries. Each public entry method takes a command string and turns it into a map with
 * helper.GetMapByJson. Most commands are kept in fields and answered later by adding keys such as
 * "res" to the same map and passing it to helper.CallNativeFun. onCreate must run first, because
 * it sets up billing, Facebook (whose init callback creates loginManager, callbackManager and
 * shareDialog) and the Google client. The host activity must forward onActivityResult so that
 * login, purchase and share results reach LoginCallback, verifyResult and shareCallback.
 * isBindAccount is shared state that decides whether a login result answers the bind command or
 * the login command.
 */
package com.sdk.op;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.PlusShare;
import com.cytetor.api.helper;
import com.longyou.changwutuan.global.R;
import com.longyou.util.IabHelper;
import com.longyou.util.IabResult;
import com.longyou.util.Inventory;
import com.longyou.util.Purchase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sdkagent {

   /**
    * Used by LoginCallback as openid, userid and accountname and to build the username; at its
    * default of 0 the username becomes "google0".
    */
   static long uid;

    /**
     * Latest login token, either the Facebook access token string or the Google ID token; it is
     * set just before LoginCallback reads it.
     */
    String _token;

/*    Google     */

    private static final int READ_PHONE_STATE_REQ = 2333;

    /**
     * Request code for the media picker started by googlePlusShare and matched in
     * googleOnActivityResult.
     */
    private static final int REQ_SELECT_CONTENT = 9010;

    /**
     * Request code passed to startActivityForResult when the picked media is handed to the share
     * intent.
     */
    private static final int REQ_START_SHARE = 9011;

    /**
     * Built by GooglePlusInit during onCreate; getIdToken and GoogleLogout dereference it, so they
     * need onCreate to have run.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Last login command, or null before any login; loginout reads its loginmode to choose the
     * logout path, and LoginCallback re-parses it to build the reply.
     */
    String logincmd=null;

    /**
     * Platform label copied into replies; setplatform can replace it.
     */
    String sdk = "ensdk";
    /**
     * True from bindAccount until LoginCallback answers, so the result goes to bindCmd; doLogin
     * clears it, and loginout only clears it and returns while it is set.
     */
    boolean isBindAccount=false;

/*End Google */


/*FaceBook */
    private CallbackManager callbackManager;
    /**
     * Assigned only inside facebookInit, after the Facebook SDK reports initialization; doLogin,
     * bindAccount and facebookLogout use it.
     */
    private LoginManager loginManager;

 /*FaceBook End*/

    String loginoutcmd = null;
    /**
     * Last purchase command; verifyResult builds its reply from it, or from an empty map while it
     * is null.
     */
    String rechargecmd = null;

    /**
     * Stored listener commands serve as reply templates; in both logout paths a stored
     * regloginoutListencmd is answered instead of loginoutcmd.
     */
    String regswitchUserListencmd  = null;
    String regSessionfailListencmd = null;
    String regloginoutListencmd    = null;
    /**
     * Replayed unchanged by BackBtnClick, so quitAppListen must be called before the back button
     * is reported.
     */
    String quitAppListencmd        = null;

    /**
     * Created in facebookInit on the same callbackManager as login, so share results also arrive
     * through onActivityResult.
     */
    private ShareDialog shareDialog;
    String _regCloseUnityFun = "";

     /**
      * Kept so that ShareImage, ShareVedio and every shareCallback branch re-read the same share
      * command.
      */
     String shareCmd ="";

    /**
     * Filled in onCreate; it stays "" when the phone-state permission is missing or reading the
     * device id throws.
     */
    String imei  ="";


   /**
    * Path of pay.txt, set in onCreate; if getExternalFilesDir throws it stays "" and RecordPayInfo
    * works on new File("").
    */
   static String _path = "";



    /**
     * Created while the object is constructed, so helper.Instance must already be set before
     * sdkagent is instantiated.
     */
    AppEventsLogger logger = AppEventsLogger.newLogger(helper.Instance);

    /**
     * Echoes the command back with platform "android", the current sdk label and the
     * platformSource string resource added.
     */
    public void getplatform(String cmd) {
        Map<String, String> map = helper.GetMapByJson(cmd);
        map.put("platform", "android");
        map.put("sdk", sdk);
        map.put("platformSource", helper.Instance.getString(R.string.platformSource));
        helper.CallNativeFun(map);
    }

    /**
     * Takes "sdk" from the command, or keeps the current label when the key is absent; for example
     * {"sdk":"x"} sets sdk to "x" and the reply carries "x".
     */
    public void setplatform(String cmd)
    {
        Map<String, String> map = helper.GetMapByJson(cmd);
        this.sdk=helper.GetValue(map, "sdk", this.sdk);
        map.put("sdk", sdk);
        helper.CallNativeFun(map);
    }


    /**
     * The command is stored before doLogin runs because doLogin reads loginmode from logincmd.
     */
    public void login(String cmd)
    {
        logincmd = cmd;
        doLogin();
    }


    /**
     * A logout that arrives while a bind is pending only cancels the bind flag and sends no reply.
     */
    public void loginout(String cmd)
    {
        if(isBindAccount)
        {
            isBindAccount=false;
            return;
        }
        loginoutcmd=cmd;
        // Google logout is chosen only when a login command exists and its loginmode is exactly
        // "GooglePlus"; a null logincmd or any other mode falls back to facebookLogout.
        if (logincmd != null && helper.GetValue(helper.GetMapByJson(logincmd), "loginmode", "").equals("GooglePlus"))
            GoogleLogout();
        else
            facebookLogout();

    }

    /**
     * The command must carry "itempid"; map.get returns null without it and the contains check
     * then throws.
     */
    public void recharge(String cmd)
    {
        this.rechargecmd = cmd;
        Log.d(TAG, " Start Google   " + this.rechargecmd);
        Map<String, String> map = helper.GetMapByJson(this.rechargecmd);
        String itemid = map.get("itempid");
        Log.d(TAG, "map.get(itempid)   " + itemid);
        String Identifiers[] = itemid.split("|");
        // Ids containing "MyCard", for example "MyCard_100", are not sent to Google billing, and
        // this method sends no reply for them.
        if (!map.get("itempid").contains("MyCard"))
        {
            doRecharge();
        }

    }



    public void regswitchUserListen(String cmd){
        this.regswitchUserListencmd=cmd;
    }

    public void  regSessionfailListen(String cmd){
        this.regSessionfailListencmd=cmd;
    }

    public void  regloginoutListen(String cmd)
    {
        this.regloginoutListencmd=cmd;
    }

    public void quitAppListen(String cmd){
        quitAppListencmd = cmd;
    }


    public  void regCloseUnityFun(String cmd) {
        _regCloseUnityFun = cmd;
    }

    /**
     * Streams the source into newPath in 1444-byte chunks and overwrites any existing target; a
     * missing source raises FileNotFoundException, and every exception is logged and rethrown to
     * the caller.
     */
    public void copyFile(String oldPath, String newPath) throws IOException {
        try {


            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                // try-with-resources closes both streams even when read or write throws.
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int bytesum = 0;
                    int byteread = 0;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        // Prints the running byte total per chunk; a 3000-byte file prints 1444,
                        // 2888, then 3000.
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            } else {
                throw new FileNotFoundException(oldPath);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Copies the picture into a "cwtScreen" folder on external storage, registers it in MediaStore
     * and returns the new path, or "" if any step throws.
     */
    public String addImageToGallery(final String filepath, final boolean sendboard) {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "cwtScreen";
            File dirfile = new File(dirPath);
            // A plain file with the folder's name is deleted first so that mkdirs can create the
            // directory in its place.
            if (dirfile.isFile()) {
                dirfile.delete();
                dirfile.mkdirs();
            } else if (dirfile.isDirectory()) {

            } else {
                dirfile.mkdirs();
            }

            // Names the copy after the current time in milliseconds, giving "<millis>.jpg".
            String newpath = dirPath + File.separator + System.currentTimeMillis() + ".jpg";
            copyFile(filepath, newpath);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, newpath);
            // The row records the copy's absolute path in the DATA column, typed image/jpeg, with
            // the current time as DATE_TAKEN.
            Uri uri = helper.Instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            if (sendboard)
                helper.Instance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            return newpath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An "action" of "req" (any case) is answered at once with res "0" and nothing is copied; any
     * other action copies the file at "path".
     */
    public void InsertLocalPic(String cmd) {
        Map<String, String> map = helper.GetMapByJson(cmd);
        String action = helper.GetValue(map, "action", "");
        if (action.equalsIgnoreCase("req")) {
            map.put("res", "0");
            helper.CallNativeFun(map);
            return;
        }

        String filepath = helper.GetValue(map, "path", "");
        // Only a "sendboard" value of "true", in any case, triggers the scan broadcast.
        String sendboard = helper.GetValue(map, "sendboard", "");
        String newpath = addImageToGallery(filepath, sendboard.equalsIgnoreCase("true"));

        // addImageToGallery answers "" when the picture could not be copied.
        map.put("res", newpath.isEmpty() ? "1" : "0");
        map.put("newpath", newpath);
        helper.CallNativeFun(map);
    }

    /**
     * Replays the command stored by quitAppListen unchanged through helper.CallNativeFun.
     */
    public void BackBtnClick() {
        Map<String, String> map = helper.GetMapByJson(quitAppListencmd);

        helper.CallNativeFun(map);
    }

    /**
     * Commands without "tag" are dropped; "alidata" maps fixed motions to AppsFlyer events, while
     * "appsflyer" uses motion itself as the event name.
     */
    public void ReportData(String cmd) {
        Map<String, String> map = helper.GetMapByJson(cmd);

        if (!map.containsKey("tag"))
            return;

        String tag = map.get("tag");
        String motion = helper.GetValue(map, "motion","");

        if (tag.equalsIgnoreCase("alidata")) {
            if (motion.equalsIgnoreCase("levelUpTo")) {
                String name = helper.GetValue(map, "id", "");
                String lv = helper.GetValue(map, "lv", "0");
                // "lv" must be numeric; a value such as "abc" throws NumberFormatException, while
                // a missing lv defaults to "0".
                int level = Integer.parseInt(lv);



                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_content_id",name);
                eventValue.put("af_level", level);

                AppsFlyerLib.getInstance().trackEvent(helper.Instance, "af_level_achieved", eventValue);


            } else if (motion.equalsIgnoreCase("createRole")) {
                String name = helper.GetValue(map, "id", "");

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_content_id",name);
                AppsFlyerLib.getInstance().trackEvent(helper.Instance, "af_create_role", eventValue);

            }
        } else if (tag.equalsIgnoreCase("appsflyer")) {

            Map<String, Object> eventValue = new HashMap<String, Object>();

            // The appsflyer branch needs a "userid" key; an empty value is replaced by the
            // device's AppsFlyer UID.
            String name = map.get("userid");
            if(name.isEmpty())
                name = AppsFlyerLib.getInstance().getAppsFlyerUID(helper.Instance);

            eventValue.put("af_content_id", name);

            // Every remaining key is forwarded as an event value; for example
            // {"tag":"appsflyer","motion":"buy","userid":"","gold":"5"} sends event "buy" with
            // af_content_id set to the AppsFlyer UID and gold "5".
            for (java.util.Map.Entry<String, String> entry : map.entrySet())
            {
                if(entry.getKey().equalsIgnoreCase("type") ||
                        entry.getKey().equalsIgnoreCase("tag")||
                        entry.getKey().equalsIgnoreCase("motion")||
                        entry.getKey().equalsIgnoreCase("userid")
                        )
                    continue;

                    eventValue.put(entry.getKey(),entry.getValue());
            }

            AppsFlyerLib.getInstance().trackEvent(helper.Instance, motion, eventValue);

        }
    }

    /**
     * Only the exact shareType values "Photo" and "Video" start a share; any other value does
     * nothing and sends no reply.
     */
    public void facebookShare(String cmd){
        shareCmd = cmd;
       Map<String,String> shareMap =helper.GetMapByJson(shareCmd);
        if(shareMap.get("shareType").equals("Photo"))
        {
            ShareImage();
        }
        else if (shareMap.get("shareType").equals("Video"))
        {
            ShareVedio();
        }
    }


    public void onCreate(Bundle savedInstanceState){

        try {

            // pay.txt lives in the app-specific external files directory.
            _path = helper.Instance.getExternalFilesDir("").getPath() + "/pay.txt";
        } catch (Exception e) {

        }

        String afkey = helper.Instance.getResources().getString(R.string.AppsFlyerDevKey);

        FacebookSdk.setApplicationId(helper.Instance.getResources().getString(R.string.facebook_app_id));
        // Facebook initialization is asynchronous; initCallback then runs facebookInit, which
        // creates the objects that login and share need.
        FacebookSdk.sdkInitialize(helper.Instance, initCallback);

        mIabHelper = new IabHelper(helper.Instance);

        Log.d(TAG, "Setup Start.");
        // Billing setup is asynchronous; on success it queries the inventory, whose listener
        // records and consumes every owned purchase.
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mIabHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mIabHelper.queryInventoryAsync(mGotInventoryListener);

            }
        });


        Log.d(TAG, "Setup end.");


        GooglePlusInit();

        TelephonyManager telephonyManager = (TelephonyManager) helper.Instance.getSystemService(Context.TELEPHONY_SERVICE);
        int api = Build.VERSION.SDK_INT;

        // Below Android M the device id is read directly; from M on it is read only when
        // READ_PHONE_STATE is granted, with ANDROID_ID used when getDeviceId returns null.
        try {
            if (api < Build.VERSION_CODES.M) {
                imei = telephonyManager.getDeviceId();
            } else if (api >= Build.VERSION_CODES.M) {
                int permission = helper.Instance.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    //有权限的代码
                    imei =  (telephonyManager.getDeviceId() != null) ? telephonyManager.getDeviceId() :           Settings.Secure.getString( helper.Instance.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {

        }
        String android_id = Settings.Secure.getString(helper.Instance.getContentResolver(), Settings.Secure.ANDROID_ID);


        // Device identifiers are handed to AppsFlyer before init and startTracking.
        AppsFlyerLib.getInstance().setImeiData(imei);
        AppsFlyerLib.getInstance().setAndroidIdData(android_id);


        // Each callback of this conversion listener only logs; nothing is passed back to the game.
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {


                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {


                        for (String attrName : conversionData.keySet())
                            Log.d("LOG_TAG", "attribute: " + attrName+ " = " + conversionData.get(attrName));
                        String afstatus = "Install Type: " + conversionData.get("af_status");

                        String mediasource = "Media Source: " + conversionData.get("media_source");
                        String installtime = "Install Time(GMT): " + conversionData.get("install_time");
                        String clicktime = "Click Time(GMT): " + conversionData.get("click_time");


                        Log.d("AppsFlyerLib", "install_type" + afstatus + " media_source" + mediasource + " install_time" + installtime + " click_time" + clicktime);
                    }

                    @Override
                    public void onInstallConversionFailure(String errorMessage) {
                        Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);

                    }


                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {

                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
                    }
                };

        AppsFlyerLib.getInstance().init( afkey , conversionDataListener);
        AppsFlyerLib.getInstance().startTracking(helper.Instance.getApplication());
    }// onCreate



    /**
     * Requires facebookInit to have run, since callbackManager is used unguarded; billing results
     * are handled only for RechargeReqCode, and the Google handlers check their own request codes.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RechargeReqCode && mIabHelper != null) {
            mIabHelper.handleActivityResult(requestCode, resultCode, data);

            if (data != null) {
                int responseCode = mIabHelper.getResponseCodeFromIntent(data);
                Log.d(TAG, "responseCode " + responseCode);
                // verifyResult treats only response code 0 as success.
                verifyResult(responseCode, data);
            } else {
                // A purchase result without an intent is reported as code 6, so verifyResult sends
                // res "1".
                verifyResult(6, data);
            }
        }

        GoogleLoginOnActivityResult(requestCode, resultCode, data);
        googleOnActivityResult(requestCode, resultCode, data);
        // Always returns false, whatever request was handled.
        return false;

    }//onActivityResult






    /**
     * Runs only once the SDK reports that it is initialized; it registers a single login callback
     * that routes all three outcomes to LoginCallback with mode "Facebook".
     */
    private void facebookInit() {
        if (FacebookSdk.isInitialized()) {
            callbackManager = CallbackManager.Factory.create();

            loginManager = LoginManager.getInstance();

            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The token is stored before LoginCallback because the reply reads _token.
                    _token = AccessToken.getCurrentAccessToken().getToken();
                   LoginCallback(true,"Facebook","");
                }

                @Override
                public void onCancel() {
                    // A cancelled login is reported as a failure with the message "userCancel".
                    LoginCallback(false,"Facebook","userCancel");


                }

                @Override
                public void onError(FacebookException exception) {

                    LoginCallback(false,"Facebook",exception.getMessage());



                }
            });

            shareDialog = new  ShareDialog(helper.Instance);
            shareDialog.registerCallback(callbackManager, shareCallback);

        }
    }



    /**
     * Field initializer passed to sdkInitialize in onCreate; it builds the Facebook login and
     * share objects when initialization completes.
     */
    FacebookSdk.InitializeCallback initCallback  = new FacebookSdk.InitializeCallback() {
        @Override
        public void onInitialized() {
            facebookInit();
        }
    };

    /**
     * "pathOrUrl" must be a local image path; decodeFile returns null for an unreadable file, and
     * that case is only logged.
     */
    private void ShareImage()
    {
        Log.d("ShareImage", " Start ShareImage");
        Map<String,String> shareMap =helper.GetMapByJson(shareCmd);
        Bitmap image = BitmapFactory.decodeFile(shareMap.get("pathOrUrl"));
        Log.d("ShareImage", " image == null "+(image==null));
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)//本地
                .build();

        List<SharePhoto> photos = Arrays.asList(photo);
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .setPhotos(photos)
                .build();

        // AUTOMATIC mode lets the share dialog choose how to present the photo.
        shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
        Log.d("ShareImage", " End ShareImage");
    }

    private void ShareVedio()
    {
        Log.d("ShareVedio", " Start ShareVedio");
        Map<String,String> shareMap =helper.GetMapByJson(shareCmd);
        File vediofile = new File(shareMap.get("pathOrUrl"));
        Uri vedioUri = Uri.fromFile(vediofile);
        Log.d("ShareVedio", "vedioUri  "+vedioUri.toString());
        ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(vedioUri).build();
        Log.d("ShareVedio", "sharevideo  "+shareVideo.getMediaType()+shareVideo.getLocalUrl());
        ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();


        shareDialog.show(shareVideoContent);
        Log.d("ShareImage", " End ShareImage");

    }
    /**
     * Each outcome shows a toast and answers shareCmd: res "1" for cancel or error, "0" for
     * success.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Toast.makeText(helper.Instance,"取消分享", Toast.LENGTH_SHORT).show();
            Map<String, String> sharecomplete = helper.GetMapByJson(shareCmd);
            sharecomplete.put("res", "1");
            helper.CallNativeFun(sharecomplete);
        }
        @Override
        public void onError(FacebookException error) {
            Toast.makeText(helper.Instance,"分享失敗", Toast.LENGTH_SHORT).show();
            Map<String, String> sharecomplete = helper.GetMapByJson(shareCmd);
            sharecomplete.put("res", "1");
            helper.CallNativeFun(sharecomplete);
        };
        @Override
        public void onSuccess(Sharer.Result result) {
            Toast.makeText(helper.Instance,"分享成功", Toast.LENGTH_SHORT).show();

            Map<String, String> sharecomplete = helper.GetMapByJson(shareCmd);
            sharecomplete.put("res", "0");

            helper.CallNativeFun(sharecomplete);
        }
    };

    /**
     * Clears isBindAccount so the coming LoginCallback answers logincmd; loginmode "Facebook"
     * requests public_profile, "GooglePlus" starts Google sign-in, and any other value does
     * nothing.
     */
    @SuppressLint("NewApi")
    private void doLogin() {
        isBindAccount=false;
       Map<String,String> loginMap = helper.GetMapByJson(logincmd);

       // A command without "loginmode" throws here, since get returns null.
       if(loginMap.get("loginmode").equals("Facebook"))
       {
           Log.d("Test","Login");
           loginManager.logInWithReadPermissions(helper.Instance, Arrays.asList("public_profile"));
       }
       else if(loginMap.get("loginmode").equals("GooglePlus"))
       {
           Log.d("Test","GooglePlus login");
           GoogleLogin();
       }
    }




    @SuppressLint("NewApi")
    void facebookLogout() {
        Map<String,String> loginoutMap = helper.GetMapByJson(loginoutcmd);

        if(isLoggedIn()) {
            if(loginoutMap.get("changeaccount").equals("1"))
                loginManager.logOut();
        }
        if(regloginoutListencmd != null)
        {
            Map<String, String> regloginout = helper.GetMapByJson(regloginoutListencmd);
            regloginout.put("res", "0");
            helper.CallNativeFun(regloginout);
        }
        else  if(loginoutcmd !=null)
        {
            loginoutMap.put("res", "0");
            helper.CallNativeFun(loginoutMap);
        }

    }

    /**
     * Counts as logged in only when there is an access token that carries at least one permission.
     */
    private boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.getPermissions().isEmpty();

    }


    String bindCmd ="";
    @SuppressLint("NewApi")
    public void bindAccount(String cmd)
    {
        bindCmd = cmd;
        isBindAccount = true;
        Map<String, String> bindMap = helper.GetMapByJson(bindCmd);

        if(bindMap.get("loginmode").equals("Facebook")) {
            loginManager.logInWithReadPermissions(helper.Instance, Arrays.asList("public_profile"));
        }
        else  if(bindMap.get("loginmode").equals("GooglePlus"))
        {
            GoogleLogin();
        }
    }

    /*  *************************************************************************************
     *   Begin  IAB    *********************************************
     */

    IabHelper mIabHelper;
    String TAG = "Google Billing";
    /**
     * Disposing and then nulling mIabHelper makes the pending billing listeners return early
     * through their null checks.
     */
    public void onDestroy()
    {
        if (mIabHelper != null) mIabHelper.dispose();
        mIabHelper = null;
    }

    public void onStart(){

    }
    public void onStop() {

    }
    public void onRestart() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults)
    {
    }




    /**
     * Launches the Google Play purchase with RechargeReqCode so that onActivityResult routes the
     * result to verifyResult; if launching throws, res "1" is sent and a toast shown.
     */
    void doRecharge() {

        Map<String, String> payMap = helper.GetMapByJson(rechargecmd);
        String itemID = payMap.get("itempid");

        Log.d(TAG, " map.get(itempid) " + itemID);
        try {
            // An empty developer payload is passed.
            mIabHelper.launchPurchaseFlow(helper.Instance, itemID, RechargeReqCode, mPurchaseFinishedListener, "");
        } catch (Exception e) {
            payMap.put("res", "1");
            helper.CallNativeFun(payMap);
            Toast.makeText(helper.Instance, "Payment meet some problem", Toast.LENGTH_SHORT).show();
        }

        Log.d(TAG, " End Google");

        String ciid = payMap.get("cpid");
        String itemname = payMap.get("itemname");
        // "itemrmb" and "itemmcash" are parsed after the flow is launched; a missing or
        // non-numeric value throws NumberFormatException here.
        int cpPrice = Integer.parseInt(payMap.get("itemrmb"));
        int mycash = Integer.parseInt(payMap.get("itemmcash"));

    }


    /**
     * Checks run in order: disposed helper, failed result, payload check, then null purchase; only
     * a purchase that passes all of them is consumed.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {

            if (mIabHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }

            if (!verifyDeveloperPayload(info)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            if (info == null) {
                Log.d(TAG, " info 为空 ");
                return;
            }

            Log.d(TAG, "info 不为空 " + info.getItemType());
            // Consuming the purchase lets the same product be bought again.
            mIabHelper.consumeAsync(info, mConsumeFinishedListener);

        }
    };

    /**
     * Only logs the consumed SKU once billing has not been disposed.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase info, IabResult result) {

            if (mIabHelper == null) return;
            Log.d("fix", info.getSku() + " 消耗成功");

        }

    };

    /**
     * For each owned SKU that has a purchase, signed data is saved to pay.txt with cpid "dww", and
     * the purchase is consumed even when it has no signature or data.
     */
    IabHelper.QueryInventoryFinishedListener  mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");


            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null) return;


            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);

                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Record and consume every owned purchase.
            int index = 0;
            for (String s : inventory.getAllOwnedSkus()) {
                index++;

                int accout = index / inventory.getAllOwnedSkus().size();


                if (inventory.hasPurchase(s)) {
                    Purchase message = inventory.getPurchase(s);
                    String dataSignature = message.getSignature();
                    String purchaseData = message.getOriginalJson();

                    if (!(dataSignature == null || dataSignature.isEmpty() || purchaseData == null || purchaseData.isEmpty())) {

                        Map<String, String> purchaseMap = new HashMap<String, String>();
                        purchaseMap.put("cpid", "dww");
                        purchaseMap.put("purchaseData", purchaseData);
                        // The signature is URL-encoded in the same way as in verifyResult, so
                        // pay.txt entries share one format.
                        purchaseMap.put("dataSignature", URLEncoder.encode(dataSignature));

                        RecordPayInfo(purchaseMap);
                    }
                    Log.d("Fix", "sku " + " " + s);

                    mIabHelper.consumeAsync(message, mConsumeFinishedListener);

                }
            }
        }
    };


    /**
     * On code 0 it records an AppsFlyer purchase, saves the purchase to pay.txt and answers res
     * "0" with purchase data, signature and a sendtoserver flag; any other code answers res "1".
     */
    void verifyResult(int responseCode, Intent data) {
        Map<String,String> payMap;

        if(rechargecmd  != null) {
            Log.e("verifyResult","rechargecmd 不为空");
            payMap = helper.GetMapByJson(rechargecmd);
        }else {
            Log.e("verifyResult","rechargecmd 为空");
            payMap = new HashMap<>();
        }
        //支付成功
        if (responseCode == 0) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            Map<String, String> purchaseMap = new HashMap<String, String>();

            // The success path needs "userid" and a numeric "itemrmb" in payMap, or this line
            // throws.
            AppsflyerPurchaseEvent(payMap.get("userid").toString(), Integer.parseInt(payMap.get("itemrmb")), false, helper.GetValue(payMap, "itempid", ""));

            String cpid = payMap.get("cpid");
            if(cpid == null)
            {
                // Purchases without a cpid are recorded under "dww", the same value the inventory
                // listener uses.
                cpid = "dww";
            }
            purchaseMap.put("cpid", cpid);
            purchaseMap.put("purchaseData", purchaseData);
            purchaseMap.put("dataSignature", URLEncoder.encode(dataSignature));

            RecordPayInfo(purchaseMap);

            payMap.put("res", "0");
            payMap.put("platform", sdk);
            payMap.put("purchaseData", purchaseData);
            payMap.put("dataSignature", URLEncoder.encode(dataSignature));
            payMap.put("sendtoserver", "sendtoserver");

        }
        //支付失败
        else {
            payMap.put("res", "1");

        }

        helper.CallNativeFun(payMap);

        Log.d("Google Billing", "sendtoserver   " + rechargecmd);

    }
    /**
     * Sends af_purchase with the integer revenue in USD; for example ("", 30, false, "gem_30")
     * gives af_revenue 30, af_content_id set to the AppsFlyer UID and af_purchase_pid "gem_30".
     */
    void AppsflyerPurchaseEvent(String userid, int itemRmb, boolean update, String productId) {

        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("af_revenue", itemRmb);
        eventValue.put("af_content_type", "category_a");

        String name = userid;
        if(name.isEmpty())
            name = AppsFlyerLib.getInstance().getAppsFlyerUID(helper.Instance);
        eventValue.put("af_content_id", name);

        if (productId != null)
            eventValue.put("af_purchase_pid", productId);

        eventValue.put("af_currency", "USD");

        AppsFlyerLib.getInstance().trackEvent(helper.Instance, "af_purchase", eventValue);
    }


    /**
     * Logs the message and shows it in a dialog, so callers need helper.Instance to be able to
     * show UI.
     */
    void complain(String message) {

        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);

    }

    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(helper.Instance);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }


    /**
     * The developer payload is read but not checked; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }


    /**
     * The same code launches the purchase flow and selects the billing branch in onActivityResult.
     */
    static final int RechargeReqCode = 10001;


    /**
     * Reads the JSON array in pay.txt, appends payInfo unless an entry with the same purchaseData
     * exists, and rewrites the whole file; for example, if the file holds one entry "A", adding
     * "A" leaves one entry and adding "B" gives two.
     */
    private void RecordPayInfo(Map<String, String> payInfo) {

        String str = "";

        File file = new File(_path);
        Log.d("RecordPayInfo", file.getPath());
        try {

            if (file.exists()) {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader br = new BufferedReader(isr);

                String line = null;
                // Lines are joined without separators, since the file holds one serialized array.
                while ((line = br.readLine()) != null) {
                    str += line;
                }
                br.close();
                isr.close();

                Log.d("RecordPayInfo", "文件存在");

            } else {
                // A missing file is created empty, which then leads to a fresh array below.
                file.createNewFile();
                Log.d("RecordPayInfo", "文件不存在");
            }
        } catch (Exception e) {
            Log.e("Read File ", e.getMessage());
        }

        JSONObject obj = new JSONObject();
        for (Map.Entry<String, String> entry : payInfo.entrySet()) {

            try {
                obj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONArray array;
            // If the content is not valid JSON, or an entry lacks purchaseData, the exception is
            // caught below and the file is left unwritten.
            if (str.isEmpty()) {
                array = new JSONArray();
            } else {
                array = new JSONArray(str);
            }

            // Whether this purchase is already in the file
            Boolean isRecorded = false;


            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString("purchaseData").equals(obj.getString("purchaseData"))
                        ) {
                    isRecorded = true;
                    break;
                }
            }
            if (!isRecorded)
                array.put(obj);


            // The full array is written back, replacing the old content.
            String data = array.toString();
            /*
            * 写到文件中
            * */
            FileOutputStream fos = new FileOutputStream(file);//整个数组写回文件
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));


            writer.write(data);
            writer.close();
            fos.close();

            Log.d("RecordPayInfo", "写入到文件中");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /*************************************************************************************
     *  End  IAB    *********************************************
     */



    /*
    *
    *
    * Goolge Login
    **/
    
    private static final int RC_GET_TOKEN = 9009;

    /**
     * Google login goes straight to the ID-token sign-in flow.
     */
    void GoogleLogin() {


        getIdToken();
    }

    /**
     * Requests an ID token for the server_client_id resource and the user's email; failed
     * connections are only logged.
     */
    private void GooglePlusInit() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(helper.Instance.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                Log.d(TAG, "onConnectionFailed:" + connectionResult);
            }
        };
        // Build a GoogleApiClient with access to the Google Sign In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(helper.Instance)
                .addOnConnectionFailedListener(onConnectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void getIdToken() {
        // Show an account picker to let the user choose a Google account from the device.
        // If the GoogleSignInOptions only asks for IDToken and/or profile and/or email then no
        // consent screen will be shown here.

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back through onActivityResult to GoogleLoginOnActivityResult, matched
        // by RC_GET_TOKEN.
        helper.Instance.startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    /**
     * Only the request code is checked; success or failure is read from the sign-in result, and
     * the ID token is stored in _token before LoginCallback.
     */
    private void GoogleLoginOnActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_GET_TOKEN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d(TAG, "onActivityResult:GET_TOKEN:success:" + result.getStatus().isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                String idToken = acct.getIdToken();

                Log.d(TAG, "idToken received");
                _token = idToken;
                LoginCallback(true, "GooglePlus", "");
            } else {
                LoginCallback(false, "GooglePlus", result.getStatus().getStatusMessage());
            }
        }
    }

    /**
     * Signs out only when the client is connected and "changeaccount" is "1", then disconnects
     * after a successful sign-out; the logout reply is sent at once without waiting for that
     * callback.
     */
    void GoogleLogout() {

        Map<String,String> loginoutMap = helper.GetMapByJson(loginoutcmd);

        if (mGoogleApiClient.isConnected()  ) {
            if( loginoutMap.get("changeaccount").equals("1")) {

                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if (status.isSuccess()) {

                            Log.d("GoogleLogout", "isSuccess");
                            mGoogleApiClient.disconnect();
                        }
                    }
                });


            }
        }
        if(regloginoutListencmd != null)
        {
            Map<String, String> regloginout = helper.GetMapByJson(regloginoutListencmd);
            regloginout.put("res", "0");
            helper.CallNativeFun(regloginout);
        }
       else if(loginoutcmd !=null)
        {
            loginoutMap.put("res", "0");
            helper.CallNativeFun(loginoutMap);
        }
    }


    /**
     * The command is not read; this opens a media picker whose result is handled in
     * googleOnActivityResult.
     */
    public void googlePlusShare(String cmd) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*, image/*,audio/*");
        helper.Instance.startActivityForResult(intent, REQ_SELECT_CONTENT);
    }

    /**
     * When the user picks media, builds a Google+ share with fixed text, the picked Uri and its
     * MIME type; a missing handler app only shows a toast.
     */
    private void googleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_SELECT_CONTENT) {
            if (resultCode == Activity.RESULT_OK) {
                //获取选中 媒体的 Uri
                Uri uri = data.getData();

                ContentResolver cr = helper.Instance.getContentResolver();
                String type = cr.getType(uri);

                PlusShare.Builder share = new PlusShare.Builder(helper.Instance);
                share.setText("hello everyone!");
                share.addStream(uri);

                share.setType(type);
                Log.d("share.getIntent()  ", share.getIntent().toString());

                try {
                    helper.Instance.startActivityForResult(share.getIntent(), REQ_START_SHARE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(helper.Instance, "please make sure you installed Google+", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    public Uri getShareContentUri(File file, String type) {
        String filePath = file.getAbsolutePath();
        Uri sharedContentUri = null;
        Cursor cursor = helper.Instance.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            sharedContentUri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            sharedContentUri = helper.Instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return sharedContentUri;
    }


     /*End Google */


    void LoginCallback(Boolean res,String mode,String message)
    {
        // Four outcomes: a successful bind answers bindCmd with token and res "0"; a successful
        // login answers logincmd with credentials and ext; a failed bind answers res "1"; a failed
        // login adds res "1", the message and loginmode.
        if(res)
        {
            if(isBindAccount) {

                   Map<String, String> bindMap = helper.GetMapByJson(bindCmd);
                   bindMap.put("platform", sdk);
                   bindMap.put("token", _token);
                   bindMap.put("res", "0");
                   bindMap.put("loginmode", mode);
                   helper.CallNativeFun(bindMap);




                   Log.d("isBindAccount success", "loginmode " + mode
                   );
                   // Clearing the flag sends the next result down the login path.
                   isBindAccount = false;
            }
            else {
                Map<String,String> loginMap = helper.GetMapByJson(logincmd);
                loginMap.put("res","0");

                // The same "google"+uid username and fixed password are used for Facebook and
                // Google logins.
                String username = "google"+uid;
                String password = "123";

                loginMap.put("username",username);
                loginMap.put("password",password);

                Map<String,String> emap = new HashMap<String,String>();
                emap.put("token", _token);
                emap.put("loginmode",mode);
                emap.put("openid",""+uid);

                emap.put("platform",sdk);
                emap.put("userid",""+uid);
                emap.put("accountname",""+uid);
                emap.put("Source", helper.Instance.getString(R.string.platformSource));


                // ext carries the token, mode, uid-based ids, sdk label and platformSource as one
                // string.
                String ext = helper.GetJsonByMap(emap);
                loginMap.put("ext",ext);

                helper.CallNativeFun(loginMap);
            }

        }
        else
        {
            if(isBindAccount)
            {   //bindAccount
                    Map<String,String> bindMap = helper.GetMapByJson(bindCmd);
                    bindMap.put("platform", sdk);
                    // A failed bind reply carries no error message, unlike a failed login.
                    bindMap.put("res", "1");
                    bindMap.put("loginmode", mode);
                    helper.CallNativeFun(bindMap);
                    Log.d("Bind faild", bindMap.toString());
                    isBindAccount=false;
            }
            else
            {
                Map<String,String> loginMap = helper.GetMapByJson(logincmd);
                loginMap.put("res","1");
                loginMap.put("result",message);
                loginMap.put("loginmode",mode);
                helper.CallNativeFun(loginMap);
                Log.d("Login faild", loginMap.toString());
            }
        }
    }


    /**
     * Sends af_login with userName, loginDate and the login type; a missing or non-numeric
     * "loginType", such as "abc", becomes 0.
     */
    public void LoginSuccessEvent(String cmd)
    {
        Map<String, String> loginSuccess = helper.GetMapByJson(cmd);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_customer_user_id",loginSuccess.get("userName"));
        int loginType ;
        try {
             loginType = Integer.parseInt((loginSuccess.get("loginType")));
        }catch (Exception e)
        {
            loginType = 0;
            Log.d("loginType",e.getMessage());
        }

        eventValue.put("af_content_type",loginType);
        eventValue.put("af_date_a",loginSuccess.get("loginDate"));
        AppsFlyerLib.getInstance().trackEvent(helper.Instance, "af_login", eventValue );
    }



    /**
     * Optional nested "String", "Int" and "Boolean" maps fill the event parameters under the name
     * in "event"; for example a "Boolean" entry {"vip":"true"} becomes vip=1 and any other value
     * becomes 0.
     */
    public void logFaceBookEvents( String cmd) {
        Map<String, String> faceBookDataMap = helper.GetMapByJson(cmd);
        Bundle args = new Bundle();
        if(faceBookDataMap.containsKey("String"))
        {
            Map<String,String> valueMap = helper.GetMapByJson(faceBookDataMap.get("String"));
            for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                args.putString(entry.getKey(), entry.getValue());
            }
        }
        if(faceBookDataMap.containsKey("Int"))
        {
            Map<String,String> valueMap = helper.GetMapByJson(faceBookDataMap.get("Int"));
            for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                // Int values must be numeric, or parseInt throws and no event is logged.
                args.putInt(entry.getKey(),Integer.parseInt(entry.getValue()));
            }
        }
        if(faceBookDataMap.containsKey("Boolean")) {
            Map<String, String> valueMap = helper.GetMapByJson(faceBookDataMap.get("Boolean"));
            for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                args.putInt(entry.getKey(), entry.getValue().equals("true") ? 1 : 0);
            }
        }
        String eventName = faceBookDataMap.get("event");
        logger.logEvent(eventName
                , args
        );
    }
}
