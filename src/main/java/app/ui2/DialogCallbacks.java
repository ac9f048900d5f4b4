/*
 * Routes two callbacks to ItemDetailFragment: one dismisses its progress dialog, and the other
 * appends a TextEvent's text to the end of the comment input.
 */
package app.ui2;

import github.ankushsachdeva.emojicon.EditTextImeBackListener;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public final class DialogCallbacks implements EditTextImeBackListener, EmojiconGridView.OnEmojiconClickedListener {

    public final ItemDetailFragment fragment;

    public DialogCallbacks(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImeBack(EmojiconEditText ctrl, String text) {
        fragment.optionsPopup.dismiss();
    }

    @Override
    public void onEmojiconClicked(Emojicon event) {
        fragment.commentInput.append(event.getEmoji());
    }
}
