// Stand-in for Google sign-in and Google+ sharing (a sign-in service, not rebuilt here); see README.md.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
