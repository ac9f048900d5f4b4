// Stand-in for WebRTC (org.webrtc), which is not served: the thread that renders with a shared EGL
// context. The stand-in has no real media, so only its release monitor is declared here.
package org.webrtc;

public class EglThread {
    /** Asked when a client releases the thread; true lets the thread be released. */
    public interface ReleaseMonitor {
        boolean onRelease(EglThread eglThread);
    }
}
