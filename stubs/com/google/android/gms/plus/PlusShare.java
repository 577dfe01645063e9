// Stand-in for Google sign-in and Google+ sharing (a sign-in service, not rebuilt here); see README.md.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    /** Makes the Google+ app's ACTION_SEND intent. */
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.google.android.apps.plus");

        public Builder(Activity activity) {
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder addStream(Uri uri) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            return this;
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
