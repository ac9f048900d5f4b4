// Stand-in for the Facebook SDK (com.facebook), which is not served: only remembers that exception
// analysis was switched on; nothing is collected or sent.
package com.facebook.internal.instrument;

public final class ExceptionAnalyzer {
    private static volatile boolean enabled;

    private ExceptionAnalyzer() {
    }

    public static void enable() {
        enabled = true;
    }
}
