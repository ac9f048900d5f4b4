/*
 * Sets a view's padding from window insets, with the branch chosen by mode, through the inset
 * callback g. Padding is replaced rather than added, so repeated inset dispatches never
 * accumulate. The class also carries a, which tests four ints against two fixed sequences, and c,
 * which on the first enable starts y4.c_2 work and a task that repeats every 500 ms.
 */
package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.anrreport.ANRHandler;

public final class WindowInsetsPadder
        implements FeatureManager.Callback, OnApplyWindowInsetsListener, Id3Decoder.FramePredicate {
    /**
     * Chooses the branch in g; a ignores this field and uses its own mode parameter.
     */
    public final int mode;

    public WindowInsetsPadder(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean evaluate(int mode, int h1, int h2, int h3, int h4) {
        // The first three values must always match exactly; when mode is 2 the fourth value is
        // ignored, so 67, 79, 77, 0 still returns true.
        return (h1 == 67 && h2 == 79 && h3 == 77 && (h4 == 77 || mode == 2))
                || (h1 == 77 && h2 == 76 && h3 == 76 && (h4 == 84 || mode == 2));
    }

    @Override
    public void onCompleted(boolean isEnabled) {
        if (isEnabled) {
            // ANRHandler.enable starts ANR detection at most once, even when this is called from
            // several threads, so later enables do nothing.
            ANRHandler.enable();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (mode) {
            case 1: {
                Insets barInsets = insets.getInsets(135);
                int imeBottom = insets.getInsets(8).bottom;
                // The bottom padding is the larger of the two bottoms: 48 and 700 give 700, and 48
                // and 0 give 48.
                int paddingBottom = Math.max(barInsets.bottom, imeBottom);
                // pads all sides and consumes the insets
                view.setPadding(barInsets.left, barInsets.top, barInsets.right, paddingBottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 2: {
                Insets sysBars = insets.getInsets(7);
                Insets imeInsets2 = insets.getInsets(8);
                int extraPadding = Math.max(sysBars.bottom, imeInsets2.bottom);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), extraPadding);
                // Unlike case 1, the insets are returned unconsumed.
                return insets;
            }
            default: {
                Insets statusBars = insets.getInsets(1);
                // Only the top padding is replaced, with the getInsets(1) top inset; the other three
                // paddings are kept.
                view.setPadding(view.getPaddingLeft(), statusBars.top, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
            }
        }
    }
}
