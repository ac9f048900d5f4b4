/*
 * Wraps one existing SurfaceViewRenderer as a Context-taking function, so every call ignores its
 * context and returns that same instance.
 */
package app.call

import android.content.Context
import org.webrtc.SurfaceViewRenderer

/**
 * Hands the already created renderer to AndroidView as its view factory.
 */
class VideoRendererFactory(private val renderer: SurfaceViewRenderer) : (Context) -> SurfaceViewRenderer {
    override fun invoke(context: Context): SurfaceViewRenderer {
        return renderer
    }
}
