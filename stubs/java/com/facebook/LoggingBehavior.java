// Stand-in for the Facebook SDK (com.facebook), which is not served: the kinds of SDK messages that
// can be logged.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
