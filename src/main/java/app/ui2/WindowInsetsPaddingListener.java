/*
 * Applies window insets to two optional views. On each dispatch it reads two inset sets through
 * f(7) and f(8). The b value of the first becomes topView's top padding, and the larger d of the
 * two becomes bottomView's bottom spacing. Every other side keeps the value the view already had.
 * Modes 0 and 1 always use bottom padding, while any other mode uses a bottom margin when the
 * layout params allow one. The insets are returned as received.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import th.tortanix.beechat.ViewImageActivity;

public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {

    /**
     * Picks the branch: 0 and 1 behave the same, and every other value uses the margin-aware
     * branch.
     */
    public final int mode;
    /**
     * Either view may be null, and a null view is simply skipped.
     */
    public final View topView;
    public final View bottomView;

    public WindowInsetsPaddingListener(View topView, View bottomView, int mode) {
        this.mode = mode;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        View bottomView = this.bottomView;
        View topView = this.topView;
        switch (this.mode) {
            case 0: {
                int noResult = ViewImageActivity.NO_RESULT;
                Insets systemBarIns = insets.getInsets(7);
                Insets imeIns = insets.getInsets(8);
                if (topView != null) {
                    // The top padding is replaced rather than added to, so repeated inset
                    // dispatches do not pile up.
                    topView.setPadding(
                            topView.getPaddingLeft(),
                            systemBarIns.top,
                            topView.getPaddingRight(),
                            topView.getPaddingBottom()
                    );
                }
                if (bottomView != null) {
                    // Taking the maximum makes the bottom follow the larger set: values 48 and 300
                    // give 300, and it returns to 48 when the second drops to 0.
                    int bottomMargin = Math.max(systemBarIns.bottom, imeIns.bottom);
                    bottomView.setPadding(
                            bottomView.getPaddingLeft(),
                            bottomView.getPaddingTop(),
                            bottomView.getPaddingRight(),
                            bottomMargin
                    );
                }
                return insets;
            }
            case 1: {
                Insets systemBarIns = insets.getInsets(7);
                Insets imeIns = insets.getInsets(8);
                if (topView != null) {
                    topView.setPadding(
                            topView.getPaddingLeft(),
                            systemBarIns.top,
                            topView.getPaddingRight(),
                            topView.getPaddingBottom()
                    );
                }
                if (bottomView != null) {
                    int bottomMargin = Math.max(systemBarIns.bottom, imeIns.bottom);
                    bottomView.setPadding(
                            bottomView.getPaddingLeft(),
                            bottomView.getPaddingTop(),
                            bottomView.getPaddingRight(),
                            bottomMargin
                    );
                }
                return insets;
            }
            default: {
                Insets systemBarIns = insets.getInsets(7);
                Insets imeIns = insets.getInsets(8);
                if (topView != null) {
                    topView.setPadding(
                            topView.getPaddingLeft(),
                            systemBarIns.top,
                            topView.getPaddingRight(),
                            topView.getPaddingBottom()
                    );
                }
                if (bottomView != null) {
                    int bottomMargin = Math.max(systemBarIns.bottom, imeIns.bottom);

                    // Check if the existing LayoutParams is a MarginLayoutParams
                    ViewGroup.LayoutParams params = bottomView.getLayoutParams();
                    // With margin params, the bottom margin is set and setLayoutParams is called
                    // so the view is laid out again; with other params, the value goes into bottom
                    // padding instead.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp =
                                (ViewGroup.MarginLayoutParams) params;

                        // Only the bottom margin is replaced, and the other margins stay as they
                        // were.
                        mlp.bottomMargin = bottomMargin;
                        bottomView.setLayoutParams(mlp);
                    } else {
                        bottomView.setPadding(
                                bottomView.getPaddingLeft(),
                                bottomView.getPaddingTop(),
                                bottomView.getPaddingRight(),
                                bottomMargin
                        );
                    }
                }
                return insets;
            }
        }
    }
}
