// Stand-in for the Facebook SDK (sign-in, sharing and app events: a service not rebuilt here); see README.md.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
