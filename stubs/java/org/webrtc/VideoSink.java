// Stand-in for WebRTC (org.webrtc), which is not served: something a video track draws into. The
// stand-in is a device without real media, so no frame is ever delivered.
package org.webrtc;

public interface VideoSink {
}
