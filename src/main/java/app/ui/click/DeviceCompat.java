/*
 * Static helpers that each forward to a single Android platform call. They build video performance
 * points, set an audio capture policy, turn system bar contrast enforcement on or off, save
 * styleable attribute data for a CoordinatorLayout, and check direct audio playback. No method
 * holds state, and each returns whatever the wrapped call returns.
 */
package app.ui.click;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.util.AttributeSet;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import audio.AudioPlaybackConfig;

public abstract class DeviceCompat {

    /**
     * Fixed default of 1280x720 at 60 frames per second.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static void noop() {
    }

    public static void setCapturePolicy(AudioAttributes.Builder builder, int allowedCapturePolicy) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray defStyle) {
        // Passes a fixed default style attribute resource and a default style resource of 0 along
        // with the caller's values.
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, defStyle, 2130968962, 0);
    }

    public static boolean isDirectPlaybackSupported(AudioFormat format) {
        // The answer depends on the shared attributes in AudioPlaybackConfig, so changing those
        // attributes changes the result.
        return AudioTrack.isDirectPlaybackSupported(format, AudioPlaybackConfig.audioAttributes);
    }

    /**
     * Unlike the status bar helper, this turns contrast enforcement on rather than off.
     */
    public static void enableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }
}
