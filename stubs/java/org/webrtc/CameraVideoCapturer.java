// Stand-in for WebRTC (org.webrtc), which is not served: a camera that feeds a video source. The
// stand-in is a device without real media: a start is reported to the observer as failed, and no
// frame is captured.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {
    /** Told about camera events; may be null. */
    interface CameraEventsHandler {
    }

    /** Told when a camera switch is done; may be null. */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();

    boolean isScreencast();

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
