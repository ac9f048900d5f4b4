/*
 * The shape drawable behind a floating action button. It always reports itself stateful, so state
 * changes reach it even before a tint list is set.
 */
package ui.fab;

import android.content.Context;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class FabShapeDrawable extends MaterialShapeDrawable {
    public FabShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    /** Sets up the elevation overlay colours from the context's theme. */
    public void initializeWithContext(Context context) {
        initializeElevationOverlay(context);
    }
}
