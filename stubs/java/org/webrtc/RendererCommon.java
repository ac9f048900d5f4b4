// Stand-in for WebRTC (org.webrtc), which is not served: what renderers share.
package org.webrtc;

public class RendererCommon {
    /** Told about the first frame and size changes; may be null. */
    public interface RendererEvents {
    }

    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
