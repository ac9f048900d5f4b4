/*
 * Routes two callbacks to ItemDetailFragment: one dismisses its progress dialog, and the other
 * appends a TextEvent's text to the end of the comment input.
 */
package app.ui2;

import app.event.TextEvent;
import app.popup.DismissCallback;
import app.popup.PopupDismissListener;

public final class DialogCallbacks implements DismissCallback, PopupDismissListener {

    public final ItemDetailFragment fragment;

    public DialogCallbacks(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dismissProgress() {
        fragment.progressDialog.dismiss();
    }

    @Override
    public void appendText(TextEvent event) {
        fragment.commentInput.append(event.text);
    }
}
