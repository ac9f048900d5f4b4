/*
 * Sets a view's padding from window insets, with the branch chosen by mode, through the inset
 * callback g. Padding is replaced rather than added, so repeated inset dispatches never
 * accumulate. The class also carries a, which tests four ints against two fixed sequences, and c,
 * which on the first enable starts y4.c_2 work and a task that repeats every 500 ms.
 */
package app.insets;

import android.view.View;

import com.facebook.I_2;
import com.facebook.internal.p_2;
import com.facebook.s_2;

import i1.J0_2;
import i1.L0_2;
import i1.z_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WindowInsetsPadder
        implements p_2, z_2, u2.a_2 {
    /**
     * Chooses the branch in g; a ignores this field and uses its own mode parameter.
     */
    public final int mode;

    public WindowInsetsPadder(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean a(int mode, int h1, int h2, int h3, int h4) {
        // The first three values must always match exactly; when mode is 2 the fourth value is
        // ignored, so 67, 79, 77, 0 still returns true.
        return (h1 == 67 && h2 == 79 && h3 == 77 && (h4 == 77 || mode == 2))
                || (h1 == 77 && h2 == 76 && h3 == 76 && (h4 == 84 || mode == 2));
    }

    @Override
    public void c(boolean isEnabled) {
        if (isEnabled) {
            AtomicBoolean enabledFlag = y4.c_2.a;
            Class<y4.c_2> handlerClass = y4.c_2.class;
            // The class lock plus getAndSet lets the start-up run at most once, even when c is
            // called from several threads; any Throwable goes to A4.a_2.a instead of propagating.
            synchronized (handlerClass) {
                if (!A4.a_2.b(handlerClass)) {
                    try {
                        // runs only on the first enable
                        if (!y4.c_2.a.getAndSet(true)) {
                            s_2 sdk = s_2.a;
                            if (I_2.b()) {
                                y4.c_2.a();
                            }
                            int detectorValue = y4.a_2.a;
                            if (!A4.a_2.b(y4.a_2.class)) {
                                try {
                                    // There is no initial delay, so the task runs at once and then
                                    // every 500 ms.
                                    y4.a_2.b.scheduleAtFixedRate(y4.a_2.d, 0L, 500, TimeUnit.MILLISECONDS);
                                } catch (Throwable t) {
                                    A4.a_2.a(t, y4.a_2.class);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        A4.a_2.a(t, handlerClass);
                    }
                }
            }
        }
    }

    @Override
    public L0_2 g(View view, L0_2 insets) {
        switch (mode) {
            case 1: {
                J0_2 holder = insets.a;
                Y0.c_2 barInsets = holder.f(135);
                int imeBottom = holder.f(8).d;
                // The bottom padding is the larger of the two bottoms: 48 and 700 give 700, and 48
                // and 0 give 48.
                int paddingBottom = Math.max(barInsets.d, imeBottom);
                // pads all sides and consumes the insets
                view.setPadding(barInsets.a, barInsets.b, barInsets.c, paddingBottom);
                return L0_2.b;
            }
            case 2: {
                J0_2 holder2 = insets.a;
                Y0.c_2 sysBars = holder2.f(7);
                Y0.c_2 imeInsets2 = holder2.f(8);
                int extraPadding = Math.max(sysBars.d, imeInsets2.d);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), extraPadding);
                // Unlike case 1, the insets are returned unconsumed.
                return insets;
            }
            default: {
                Y0.c_2 statusBars = insets.a.f(1);
                // Only the top padding is replaced, with the f(1) top inset; the other three
                // paddings are kept.
                view.setPadding(view.getPaddingLeft(), statusBars.b, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
            }
        }
    }
}
