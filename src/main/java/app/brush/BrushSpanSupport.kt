/*
 * The Compose state behind BrushSpan, which Java cannot build itself because Size is a value class:
 * the size state that starts unspecified, and the shader derived from the span's brush for that
 * size (null while the size is unspecified).
 */
package app.brush

import android.graphics.Shader
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified

object BrushSpanSupport {
    @JvmStatic
    fun unspecifiedSizeState(): MutableState<Size> = mutableStateOf(Size.Unspecified)

    @JvmStatic
    fun shaderState(span: BrushSpan): State<Shader?> = derivedStateOf {
        @Suppress("UNCHECKED_CAST")
        val size = (span.colorState as MutableState<Size>).value
        if (size.isUnspecified) null else span.brush.createShader(size)
    }
}
