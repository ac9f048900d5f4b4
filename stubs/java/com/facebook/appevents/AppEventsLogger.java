// Stand-in for the Facebook SDK (com.facebook), which is not served: logs app events. No Facebook
// server is reachable, so each event only goes to the system log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", context.getPackageName() + ": " + eventName + " " + parameters);
    }
}
