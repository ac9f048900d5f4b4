/*
 * Wraps a context in a d_2 built from the theme found under overlayStyleAttrs, then applies the
 * view's android:theme, or failing that the second themeAttrs entry, on top. The original context
 * is returned when there is nothing to wrap.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayHelper {
    /**
     * These are read by position, so index 0 must stay android:theme and index 1 the other
     * attribute, matching getResourceId(0) and getResourceId(1).
     */
    public static final int[] themeAttrs = {android.R.attr.theme, androidx.appcompat.R.attr.theme};
    public static final int[] overlayStyleAttrs = {com.google.android.material.R.attr.materialThemeOverlay};

    /**
     * Wraps the context in the theme overlay given by the attributes and re-applies
     * the view's own theme attribute on top of it.
     */
    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, overlayStyleAttrs, defStyleAttr, defStyleRes);
        int themeId = ta.getResourceId(0, 0);
        ta.recycle();

        // Skips wrapping when the context is already a d_2 whose a equals themeId, so overlays are
        // not stacked twice.
        boolean hasOverlay = (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeId);

        if (themeId != 0 && !hasOverlay) {
            Context wrappedContext = new ContextThemeWrapper(context, themeId);

            // android:theme takes precedence over the app theme attribute
            TypedArray ta2 = context.obtainStyledAttributes(attrs, themeAttrs);
            int androidTheme = ta2.getResourceId(0, 0);
            int libTheme = ta2.getResourceId(1, 0);
            ta2.recycle();

            int fallbackTheme = (androidTheme != 0) ? androidTheme : libTheme;

            if (fallbackTheme != 0) {
                // force set to true lets this style override values the overlay already set.
                wrappedContext.getTheme().applyStyle(fallbackTheme, true);
            }
            return wrappedContext;
        }
        return context;
    }
}
