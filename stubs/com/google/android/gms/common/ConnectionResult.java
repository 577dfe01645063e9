// Stand-in for Google sign-in and Google+ sharing (a sign-in service, not rebuilt here); see README.md.
package com.google.android.gms.common;

public class ConnectionResult {
}
