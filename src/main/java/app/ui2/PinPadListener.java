/*
 * Routes events from a pop-up input panel to ChatInputHost. Dismissal closes host.popup, and the
 * other two callbacks edit messageInput by deleting a character or appending text.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import github.ankushsachdeva.emojicon.EditTextImeBackListener;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public final class PinPadListener implements EditTextImeBackListener,
        EmojiconsPopup.OnEmojiconBackspaceClickedListener,
        EmojiconGridView.OnEmojiconClickedListener {

    public final ChatFragment host;

    public PinPadListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onImeBack(EmojiconEditText ctrl, String text) {
        host.attachPopup.dismiss();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Simulate a soft-keyboard delete key press
        KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        // A DEL key-down makes the field delete as it would for the keyboard key, removing the
        // character before the cursor or the selected text.
        host.messageInput.dispatchKeyEvent(event);
    }

    @Override
    public void onEmojiconClicked(Emojicon text) {
        // Appends at the end of the field's text, not at the cursor.
        host.messageInput.append(text.getEmoji());
    }
}
