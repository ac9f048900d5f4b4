// Stand-in for WebRTC (org.webrtc), which is not served: the EGL context that codecs, capture and
// renderers share. The stand-in is a device without real media, so no EGL context is created.
package org.webrtc;

public interface EglBase {
    /** The shared context handed to codec factories, texture helpers and renderers. */
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
