/*
 * The border drawn under a floating action button's shape: a ring of borderWidth following the
 * button's outline, shaded from the focused and pressed colours at the top to the hovered and
 * disabled colours at the bottom, with an inner line in the current tint colour. Setting dirty
 * rebuilds the shading at the next draw.
 */
package ui.fab;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.shape.ShapeAppearanceModel;

public class StrokeDrawable extends Drawable {
    public final ShapeAppearanceModel shapeAppearanceModel;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public int focusedColor;
    public int pressedColor;
    public int hoveredColor;
    public int disabledColor;
    public int currentColor;
    @Nullable
    public ColorStateList tintList;
    public float borderWidth;
    public boolean dirty = true;

    public StrokeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (borderWidth <= 0) {
            return;
        }
        bounds.set(getBounds());
        float halfWidth = borderWidth / 2f;
        bounds.inset(halfWidth, halfWidth);
        if (dirty) {
            // Top to bottom: focused, pressed, the current tint in the middle, hovered, disabled.
            int middle = ColorUtils.compositeColors(currentColor, pressedColor);
            paint.setShader(new LinearGradient(0, getBounds().top, 0, getBounds().bottom,
                new int[]{focusedColor, pressedColor, middle, hoveredColor, disabledColor},
                new float[]{0f, 0.25f, 0.5f, 0.75f, 1f}, Shader.TileMode.CLAMP));
            dirty = false;
        }
        float radius = shapeAppearanceModel.getTopLeftCornerSize().getCornerSize(bounds);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (tintList != null) {
            int color = tintList.getColorForState(state, currentColor);
            if (color != currentColor) {
                currentColor = color;
                dirty = true;
                return true;
            }
        }
        return super.onStateChange(state);
    }

    @Override
    public boolean isStateful() {
        return (tintList != null && tintList.isStateful()) || super.isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return borderWidth > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
    }
}
