/*
 * Bridges popup callbacks to GiftSendFragment. A backspace request becomes a synthetic key event
 * dispatched to the comment input, and a dismiss request closes the fragment's popup dialog.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import github.ankushsachdeva.emojicon.EditTextImeBackListener;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;


public final class SearchDismissListener implements EmojiconsPopup.OnEmojiconBackspaceClickedListener, EditTextImeBackListener {
    public final GiftSendFragment fragment;

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        final KeyEvent keyEvent = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);
        this.fragment.commentInput.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onImeBack(EmojiconEditText ctrl, String text) {
        this.fragment.dialog.dismiss();
    }

    public SearchDismissListener(final GiftSendFragment giftSendFragment) {
        this.fragment = giftSendFragment;
    }
}
