// Stand-in for the Facebook SDK (sign-in, sharing and app events: a service not rebuilt here); see README.md.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/** Logs each event with its parameters, sorted by name. */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder("logEvent " + eventName);
        for (String key : new TreeSet<String>(parameters.keySet())) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i("AppEventsLogger", text.toString());
    }
}
