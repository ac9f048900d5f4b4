/*
 * Builds and drives a snackbar. make walks up from a view to choose a host ViewGroup, inflates one
 * of two content layouts depending on two theme attributes, and sets the message. setAction shows
 * or hides the action button and records hasAction. refreshTimeout later reads hasAction, together
 * with the accessibility settings, to choose a duration, so setAction must run first for the
 * action to count.
 */
package snackbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import app.ui2.MultiActionClickListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class Snackbar extends BaseTransientBottomBar<Snackbar> {

    /**
     * Index 0 is read as the button style and index 1 as the text style, so the order of these
     * attribute ids matters.
     */
    public static final int[] ATTRS = {com.google.android.material.R.attr.snackbarButtonStyle, com.google.android.material.R.attr.snackbarTextViewStyle};


    /**
     * A CoordinatorLayout, or the FrameLayout with id android.R.id.content, ends the walk. Any
     * other FrameLayout is kept but overwritten by later ones, so the outermost one wins. For a
     * view inside FrameLayout A inside FrameLayout B, with no stopping parent, B is chosen. A null
     * view, or a chain with neither type, throws IllegalArgumentException.
     */
    public static Snackbar make(View view, String text) {
        ViewGroup parent = null;
        View currentView = view;

        do {
            if (currentView instanceof CoordinatorLayout) {
                parent = (ViewGroup) currentView;
                break; // CoordinatorLayout found
            } else if (currentView instanceof FrameLayout) {
                if (currentView.getId() == android.R.id.content) {
                    parent = (ViewGroup) currentView;
                    break; // Top-level @android:id/content found
                } else {
                    parent = (ViewGroup) currentView; // Potential fallback
                }
            }

            if (currentView != null) {
                ViewParent nextParent = currentView.getParent();
                currentView = (nextParent instanceof View) ? (View) nextParent : null;
            }
        } while (currentView != null);

        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        // A missing attribute yields the default -1. The array is recycled only after both ids are
        // read.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        int snackbarButtonStyleResId = a.getResourceId(0, -1);
        int snackbarTextViewStyleResId = a.getResourceId(1, -1);

        a.recycle();

        // The first layout is used if either attribute is missing, otherwise the second.
        // attachToRoot is false, so the content is not added to parent here.
        SnackbarContentLayout content =
                (SnackbarContentLayout)
                        inflater.inflate(
                                (snackbarButtonStyleResId == -1 || snackbarTextViewStyleResId == -1)
                                        ? com.google.android.material.R.layout.design_layout_snackbar_include
                                        : com.google.android.material.R.layout.mtrl_layout_snackbar_include,
                                parent,
                                false);

        final Snackbar snackbar = new Snackbar(context, parent, content, content);
        final SnackbarContentLayout view1 = (SnackbarContentLayout) snackbar.view.getChildAt(0);
        final TextView tv = view1.getMessageView();
        tv.setText(text);

        return snackbar;
    }

    /**
     * True only after setAction was given non-empty text; refreshTimeout reads it.
     */
    public boolean hasAction;

    public final AccessibilityManager accessibilityManager;

    public Snackbar(
            Context context,
            ViewGroup parent,
            SnackbarContentLayout content,
            SnackbarContentLayout contentLayout) {
        super(context, parent, content, contentLayout);
        accessibilityManager =
                (AccessibilityManager)
                        parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so either one hides the button,
     * drops its listener and clears hasAction.
     */
    public void setAction(String text, final View.OnClickListener listener) {
        final SnackbarContentLayout connLayout = (SnackbarContentLayout) view.getChildAt(0);
        Button actionView = connLayout.getActionView();

        if (TextUtils.isEmpty(text)) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            hasAction = false;
        } else {
            hasAction = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(
                    new MultiActionClickListener(5, this, listener));
        }
    }

    /**
     * Below API 29, an action with touch exploration enabled gives -2 and every other case gives
     * 0. On API 29 and later, the flags passed are 7 with an action and 3 without.
     */
    public final void refreshTimeout() {

        // The duration depends on the accessibility settings and on whether an action is shown
        int duration;
        if (Build.VERSION.SDK_INT >= 29) {
            duration = this.accessibilityManager.getRecommendedTimeoutMillis(0, (hasAction ? 4 : 0) | 3);
        } else if (hasAction && accessibilityManager.isTouchExplorationEnabled()) {
            duration = -2;
        } else {
            duration = 0;
        }

        // The snackbar manager shows the snackbar for that duration, or restarts the timeout of
        // one already showing.
        setDuration(duration);
        show();
    }

}
