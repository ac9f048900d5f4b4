// Stand-in for WebRTC (org.webrtc), which is not served: a sender and receiver pair for one media
// line. The stand-in is a device without real media, so none is ever announced.
package org.webrtc;

public class RtpTransceiver {
    private final RtpReceiver receiver;

    RtpTransceiver(RtpReceiver receiver) {
        this.receiver = receiver;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
