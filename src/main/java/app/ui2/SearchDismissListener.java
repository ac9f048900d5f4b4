/*
 * Bridges popup callbacks to GiftSendFragment. A backspace request becomes a synthetic key event
 * dispatched to the comment input, and a dismiss request closes the fragment's popup dialog.
 */
package app.ui2;

import android.view.KeyEvent;

import emoji.BackspaceListener;
import emoji.DismissCallback;

public final class SearchDismissListener implements BackspaceListener, DismissCallback {
    public final GiftSendFragment fragment;

    @Override
    public void sendBackspace() {
        final KeyEvent keyEvent = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);
        this.fragment.commentInput.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onDismiss() {
        this.fragment.dialog.dismiss();
    }

    public SearchDismissListener(final GiftSendFragment giftSendFragment) {
        this.fragment = giftSendFragment;
    }
}
