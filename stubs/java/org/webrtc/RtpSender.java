// Stand-in for WebRTC (org.webrtc), which is not served: sends one local track to the peer. The
// stand-in is a device without real media, so nothing is sent.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;

    RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
