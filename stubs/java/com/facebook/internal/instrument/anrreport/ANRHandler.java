// Stand-in for the Facebook SDK (com.facebook), which is not served: ANR reporting. The reports go
// to Facebook's servers, which can't be had here, so enabling only records that it was asked for.
package com.facebook.internal.instrument.anrreport;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ANRHandler {
    private static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static synchronized void enable() {
        enabled.set(true);
    }
}
