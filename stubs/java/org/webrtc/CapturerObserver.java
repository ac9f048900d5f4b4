// Stand-in for WebRTC (org.webrtc), which is not served: receives a capturer's start and stop. The
// stand-in is a device without real media, so no frame is ever captured.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
