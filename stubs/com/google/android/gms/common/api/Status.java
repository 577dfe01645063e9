// Stand-in for Google sign-in and Google+ sharing (a sign-in service, not rebuilt here); see README.md.
package com.google.android.gms.common.api;

public class Status {
    private final boolean success;
    private final String statusMessage;

    public Status(boolean success, String statusMessage) {
        this.success = success;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
