/*
 * Connects an emoji popup to ItemDetailFragment's comment field: text picked in the popup is
 * appended, and backspace is replayed as a key event.
 */
package app.ui2;

import android.view.KeyEvent;

import android.view.View;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public final class CommentInputListener implements EmojiconGridView.OnEmojiconClickedListener, EmojiconsPopup.OnEmojiconBackspaceClickedListener {
    public final ItemDetailFragment host;

    public CommentInputListener(final ItemDetailFragment host) {
        super();
        this.host = host;
    }

    /**
     * Builds a key-down event (action 0), so the field runs its own delete handling as it would
     * for a real delete key.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // 67 is KEYCODE_DEL
        final KeyEvent event = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);
        this.host.commentInput.dispatchKeyEvent(event);
    }

    @Override
    public void onEmojiconClicked(final Emojicon event) {
        // append always adds at the end of the text, whatever the cursor position.
        this.host.commentInput.append(event.getEmoji());
    }
}
