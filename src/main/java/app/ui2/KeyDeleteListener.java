/*
 * Connects the in-app keyboard to the gift comment field. Backspace is replayed as a DEL key event
 * so the field deletes as it would for a hardware key. Typed text is appended at the end of the
 * content, not at the cursor.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;


public final class KeyDeleteListener implements EmojiconGridView.OnEmojiconClickedListener, EmojiconsPopup.OnEmojiconBackspaceClickedListener {
    public final GiftSendFragment host;

    public KeyDeleteListener(GiftSendFragment giftSendFragment) {
        this.host = giftSendFragment;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        this.host.commentInput.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
    }

    @Override
    public void onEmojiconClicked(Emojicon textEvent) {
        this.host.commentInput.append(textEvent.getEmoji());
    }
}
