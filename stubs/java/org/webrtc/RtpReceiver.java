// Stand-in for WebRTC (org.webrtc), which is not served: receives one remote track. The stand-in is
// a device without real media, so none is ever received.
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
