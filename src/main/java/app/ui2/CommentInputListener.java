/*
 * Connects an emoji popup to ItemDetailFragment's comment field: text picked in the popup is
 * appended, and backspace is replayed as a key event.
 */
package app.ui2;

import android.view.KeyEvent;

import app.emoji.BackspaceListener;
import app.emoji.PopupDismissListener;
import app.emoji.model.TextEvent;

public final class CommentInputListener implements PopupDismissListener, BackspaceListener {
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
    public void onBackspace() {
        // 67 is KEYCODE_DEL
        final KeyEvent event = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);
        this.host.commentInput.dispatchKeyEvent(event);
    }

    @Override
    public void onText(final TextEvent event) {
        // append always adds at the end of the text, whatever the cursor position.
        this.host.commentInput.append(event.text);
    }
}
