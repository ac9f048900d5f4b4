// Stand-in for WebRTC (org.webrtc), which is not served: lists the device's cameras through
// Camera2 and makes capturers for them. The stand-in is a device without real media: the cameras
// are the real ones, but their capturers cannot start and deliver no frames.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class Camera2Enumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == CameraCharacteristics.LENS_FACING_FRONT;
    }

    public CameraVideoCapturer createCapturer(String deviceName,
            CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    private int facing(String deviceName) {
        try {
            Integer facing = cameraManager.getCameraCharacteristics(deviceName)
                    .get(CameraCharacteristics.LENS_FACING);
            return facing != null ? facing : -1;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return -1;
        }
    }

    /** Keeps which camera it stands for and tells its observer that capture could not start. */
    private final class Capturer implements CameraVideoCapturer {
        private String deviceName;
        private CapturerObserver observer;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        /** Without WebRTC's camera pipeline no frame can be taken, so capture fails to start. */
        @Override
        public void startCapture(int width, int height, int framerate) {
            if (observer != null) observer.onCapturerStarted(false);
        }

        /** Capture never started, so there is nothing to stop. */
        @Override
        public void stopCapture() {
        }

        @Override
        public void dispose() {
            observer = null;
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        /** Moves to the next camera facing the other way, if there is one. */
        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            boolean front = isFrontFacing(deviceName);
            for (String name : getDeviceNames()) {
                if (isFrontFacing(name) != front) {
                    deviceName = name;
                    if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchDone(!front);
                    return;
                }
            }
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera contrary to the current one");
            }
        }
    }
}
