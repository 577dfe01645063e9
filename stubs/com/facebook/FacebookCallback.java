// Stand-in for the Facebook SDK (sign-in, sharing and app events: a service not rebuilt here); see README.md.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
