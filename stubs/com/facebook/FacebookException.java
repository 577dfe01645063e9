// Stand-in for the Facebook SDK (sign-in, sharing and app events: a service not rebuilt here); see README.md.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
