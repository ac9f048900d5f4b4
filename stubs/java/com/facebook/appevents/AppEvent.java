// Stand-in for the Facebook SDK (com.facebook), which is not served: one app event.
package com.facebook.appevents;

public class AppEvent {
}
