// Stand-in for WebRTC (org.webrtc), which is not served: a data channel opened by the peer. The
// stand-in is a device without real media, so none is ever opened.
package org.webrtc;

public class DataChannel {
    private DataChannel() {
    }
}
