// Stand-in for the Facebook SDK (com.facebook), which is not served: code guarded by the crash
// shield hands its Throwables here, and the object (or class) that threw is then reported as
// crashing, so guarded code skips it from then on.
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShieldHandler {
    private static final Set<Object> crashingObjects =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));
    private static volatile boolean enabled;

    private CrashShieldHandler() {
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isObjectCrashing(Object o) {
        return crashingObjects.contains(o);
    }

    public static void handleThrowable(Throwable e, Object o) {
        crashingObjects.add(o);
        Log.w("CrashShieldHandler", "Disabled after a crash in " + o, e);
    }
}
