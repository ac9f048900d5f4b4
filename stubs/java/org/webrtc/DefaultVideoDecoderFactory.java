// Stand-in for WebRTC (org.webrtc), which is not served: the video decoders a factory may use. The
// stand-in is a device without real media, so nothing is decoded.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
