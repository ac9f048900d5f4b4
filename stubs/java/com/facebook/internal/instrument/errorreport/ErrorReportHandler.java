// Stand-in for the Facebook SDK (com.facebook), which is not served: only remembers that error
// reporting was switched on; without the SDK there are no stored reports to send.
package com.facebook.internal.instrument.errorreport;

public final class ErrorReportHandler {
    private static volatile boolean enabled;

    private ErrorReportHandler() {
    }

    public static void enable() {
        enabled = true;
    }
}
