// Stand-in for the Facebook SDK (com.facebook), which is not served: a process-wide uncaught
// exception handler that passes every crash on to the default handler it replaced.
package com.facebook.internal.instrument.crashreport;

import android.util.Log;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /** Installs the handler once; later calls only log a warning. */
    public static synchronized void enable() {
        if (instance != null) {
            Log.w("CrashHandler", "Already enabled!");
            return;
        }
        instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
