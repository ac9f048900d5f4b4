/*
 * Routes a view click to one of three handlers on the holder, chosen by the kind fixed at
 * construction.
 */
package app.ui2;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final NativeAdHolder target;

    public ClickDispatcher(NativeAdHolder nativeAdHolder, int kind) {
        this.kind = kind;
        this.target = nativeAdHolder;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 both go to handlePrimaryClick and 2 goes to handleSecondaryClick; any
        // other value, such as 3 or -1, goes to handleOtherClick.
        switch (this.kind) {
            case 0:
                target.handlePrimaryClick();
                return;
            case 1:
                target.handlePrimaryClick();
                return;
            case 2:
                target.handleSecondaryClick();
                return;
            default:
                target.handleOtherClick();
        }
    }
}
