// Stand-in for the Facebook SDK (com.facebook.internal), which is not served: writes SDK messages
// to the Android log, tagged with the behavior they belong to.
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public final class Logger {
    private Logger() {
    }

    public static void log(LoggingBehavior behavior, String tag, String string) {
        Log.d(tag, behavior.name() + ": " + string);
    }
}
