// Stand-in for the Facebook SDK (com.facebook), which is not served: hands events to the Facebook
// app for on-device processing; here only the class that keys its crash guard.
package com.facebook.appevents.ondeviceprocessing;

public final class OnDeviceProcessingManager {
    private OnDeviceProcessingManager() {
    }
}
