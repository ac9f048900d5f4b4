/*
 * Text span that paints characters with a brush shader and an optional alpha override. The shader
 * sits in a LazyState built around a handler that is given this span. colorState starts as an
 * unspecified size and is not read here.
 */
package app.brush;

public final class BrushSpan extends android.text.style.CharacterStyle implements android.text.style.UpdateAppearance {

    public final androidx.compose.ui.graphics.ShaderBrush brush;
    public final float                             alpha;
    public final androidx.compose.runtime.ParcelableSnapshotMutableState colorState;
    public final androidx.compose.runtime.State              shader;

    public BrushSpan(androidx.compose.ui.graphics.ShaderBrush brush, float alpha) {
        super();
        this.brush = brush;
        this.alpha = alpha;
        this.colorState = (androidx.compose.runtime.ParcelableSnapshotMutableState) BrushSpanSupport.unspecifiedSizeState();
        this.shader = BrushSpanSupport.shaderState(this);
    }

    @Override
    public final void updateDrawState(android.text.TextPaint textPaint) {
        float f = this.alpha;
        // A NaN alpha leaves the paint's own alpha untouched
        if (!java.lang.Float.isNaN(f)) {
            // Alpha is clamped to 0..1 before it is scaled by 255, so 1.4 gives 255 and -0.2 gives
            // 0.
            textPaint.setAlpha( kotlin.math.MathKt.roundToInt(kotlin.ranges.RangesKt.coerceIn(f, 0.0f, 1.0f) * 255) );
        }
        // The shader is read from the lazy state on every draw rather than kept in the paint.
        textPaint.setShader((android.graphics.Shader) this.shader.getValue());
    }
}
