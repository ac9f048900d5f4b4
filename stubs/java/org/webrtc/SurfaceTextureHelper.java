// Stand-in for WebRTC (org.webrtc), which is not served: the thread camera frames arrive on as
// textures. The stand-in is a device without real media, so no thread or texture is made.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
