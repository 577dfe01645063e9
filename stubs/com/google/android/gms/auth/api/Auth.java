// Stand-in for Google sign-in and Google+ sharing (a sign-in service, not rebuilt here); see README.md.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    /**
     * The sign-in screen answers with an "idToken" extra on success; without one the result is a
     * failed Status with the "error" extra as message, and no data at all means canceled.
     */
    public static class SignInApi {
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", client.getSignInOptions().getServerClientId());
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(new Status(false, "canceled"), null);
            }
            String idToken = data.getStringExtra("idToken");
            if (idToken == null) {
                return new GoogleSignInResult(new Status(false, data.getStringExtra("error")), null);
            }
            return new GoogleSignInResult(new Status(true, null), new GoogleSignInAccount(idToken));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>(new Status(true, null));
        }
    }
}
