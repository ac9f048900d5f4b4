// Stand-in for WebRTC (org.webrtc), which is not served: the source behind a local video track. The
// stand-in is a device without real media, so its observer only hears that capture could not start
// and never receives a frame.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
    }
}
