// Stand-in for the Facebook SDK (com.facebook), which is not served: remembers whether codeless
// event tracking is switched on.
package com.facebook.appevents.codeless;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CodelessManager {
    private static final AtomicBoolean isCodelessEnabled = new AtomicBoolean(false);

    private CodelessManager() {
    }

    public static void enable() {
        isCodelessEnabled.set(true);
    }

    public static void disable() {
        isCodelessEnabled.set(false);
    }
}
