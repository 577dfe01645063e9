// Stand-in for the Facebook SDK (sign-in, sharing and app events: a service not rebuilt here); see README.md.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts the login screen for result. Its result decides: RESULT_CANCELED cancels, an
 * "access_token" extra makes the current token, anything else is an error ("error" extra).
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64100;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static LoginManager instance;
    private ArrayList<String> permissions = new ArrayList<String>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra("access_token")) {
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"), permissions);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onError(new FacebookException(data == null ? "no result" : data.getStringExtra("error")));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new ArrayList<String>(permissions);
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", this.permissions), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
