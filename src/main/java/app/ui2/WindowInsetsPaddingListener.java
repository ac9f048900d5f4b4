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

import th.tortanix.beechat.ViewImageActivity;

public final class WindowInsetsPaddingListener implements i1.z_2 {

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

    @Override // i1.z_2
    public final i1.L0_2 g(View v, i1.L0_2 insets) {
        View bottomView = this.bottomView;
        View topView = this.topView;
        switch (this.mode) {
            case 0: {
                int noResult = ViewImageActivity.NO_RESULT;
                i1.J0_2 insetsSet = insets.a;
                Y0.c_2 systemBarIns = insetsSet.f(7);
                Y0.c_2 imeIns = insetsSet.f(8);
                if (topView != null) {
                    // The top padding is replaced rather than added to, so repeated inset
                    // dispatches do not pile up.
                    topView.setPadding(
                            topView.getPaddingLeft(),
                            systemBarIns.b,
                            topView.getPaddingRight(),
                            topView.getPaddingBottom()
                    );
                }
                if (bottomView != null) {
                    // Taking the maximum makes the bottom follow the larger set: values 48 and 300
                    // give 300, and it returns to 48 when the second drops to 0.
                    int bottomMargin = Math.max(systemBarIns.d, imeIns.d);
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
                i1.J0_2 insetsSet = insets.a;
                Y0.c_2 systemBarIns = insetsSet.f(7);
                Y0.c_2 imeIns = insetsSet.f(8);
                if (topView != null) {
                    topView.setPadding(
                            topView.getPaddingLeft(),
                            systemBarIns.b,
                            topView.getPaddingRight(),
                            topView.getPaddingBottom()
                    );
                }
                if (bottomView != null) {
                    int bottomMargin = Math.max(systemBarIns.d, imeIns.d);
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
                i1.J0_2 insetsSet = insets.a;
                Y0.c_2 systemBarIns = insetsSet.f(7);
                Y0.c_2 imeIns = insetsSet.f(8);
                if (topView != null) {
                    topView.setPadding(
                            topView.getPaddingLeft(),
                            systemBarIns.b,
                            topView.getPaddingRight(),
                            topView.getPaddingBottom()
                    );
                }
                if (bottomView != null) {
                    int bottomMargin = Math.max(systemBarIns.d, imeIns.d);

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
