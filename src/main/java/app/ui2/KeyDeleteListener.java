/*
 * Connects the in-app keyboard to the gift comment field. Backspace is replayed as a DEL key event
 * so the field deletes as it would for a hardware key. Typed text is appended at the end of the
 * content, not at the cursor.
 */
package app.ui2;

import android.view.KeyEvent;

import app.keyboard.BackspaceListener;
import app.keyboard.PopupDismissListener;
import app.keyboard.event.TextEvent;

public final class KeyDeleteListener implements PopupDismissListener, BackspaceListener {
    public final GiftSendFragment host;

    public KeyDeleteListener(GiftSendFragment giftSendFragment) {
        this.host = giftSendFragment;
    }

    @Override
    public void onBackspace() {
        this.host.commentInput.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
    }

    @Override
    public void onInput(TextEvent textEvent) {
        this.host.commentInput.append(textEvent.text);
    }
}
