// Stand-in for the Facebook SDK (com.facebook), which is not served: logs events for codeless
// bindings; here only the class that keys its crash guard.
package com.facebook.appevents.codeless;

public final class CodelessLoggingEventListener {
    private CodelessLoggingEventListener() {
    }
}
