/*
 * Sets up a WebRTC video renderer inside a disposable effect. Given an EGL context, it initialises
 * the renderer, scales it to fill while keeping the aspect ratio, applies mirroring, attaches the
 * track and records the renderer in CallRegistry.
 */
package app.call

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

class RendererInitEffect(
    private val eglContext: EglBase.Context?,
    private val renderer: SurfaceViewRenderer,
    private val mirror: Boolean,
    private val track: VideoTrack?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val context = eglContext
        if (context != null) {
            try {
                renderer.init(context, null)
                renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                renderer.setEnableHardwareScaler(true)
                renderer.setMirror(mirror)
                track?.addSink(renderer)
                // Registered last, so a failure in any earlier step leaves no registry entry for
                // this renderer.
                CallRegistry.registry[renderer] = context
            } catch (e: Exception) {
                Log.e("VideoRenderer", "Error initializing renderer", e)
            }
        }
        // Returned on every path, including a null context or a caught exception.
        return object : DisposableEffectResult {
            // Leaving composition drops the registry entry and releases the renderer.
            override fun dispose() {
                CallRegistry.registry.remove(renderer)
                try {
                    track?.removeSink(renderer)
                } catch (e: Exception) {
                    Log.e("VideoRenderer", "Error detaching renderer", e)
                }
                try {
                    renderer.release()
                } catch (e: Exception) {
                    Log.e("VideoRenderer", "Error releasing renderer", e)
                }
            }
        }
    }
}
