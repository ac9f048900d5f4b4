// Stand-in for the Facebook SDK (com.facebook), which is not served: sends events to the service of
// the installed Facebook app. That app's service cannot be bound here, so nothing is sent.
package com.facebook.appevents.ondeviceprocessing;

import com.facebook.appevents.AppEvent;

import java.util.List;

public final class RemoteServiceWrapper {
    public static final RemoteServiceWrapper INSTANCE = new RemoteServiceWrapper();

    public enum EventType {
        CUSTOM_APP_EVENTS
    }

    private RemoteServiceWrapper() {
    }

    public void sendEvents(EventType eventType, String applicationId, List<AppEvent> appEvents) {
    }
}
