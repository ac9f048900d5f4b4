// Stand-in for WebRTC (org.webrtc), which is not served: a session description (offer or answer)
// as SDP text. The stand-in is a device without real media.
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER,
        ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
