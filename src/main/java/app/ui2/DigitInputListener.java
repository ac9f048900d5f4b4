/*
 * Lets ChatFragment react to a pop-up input panel: it is told when the popup closes, and entered
 * text is appended to its message field.
 */
package app.ui2;

import github.ankushsachdeva.emojicon.EditTextImeBackListener;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public final class DigitInputListener implements EditTextImeBackListener, EmojiconGridView.OnEmojiconClickedListener {

    public final ChatFragment host;

    public DigitInputListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onImeBack(EmojiconEditText ctrl, String text) {
        host.attachPopup.dismiss();
    }

    @Override
    public void onEmojiconClicked(Emojicon text) {
        host.messageInput.append(text.getEmoji());
    }
}
