// Stand-in for WebRTC (org.webrtc), which is not served: the video encoders a factory may use. The
// stand-in is a device without real media, so nothing is encoded.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
    }
}
