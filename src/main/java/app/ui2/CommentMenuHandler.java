/*
 * Routes chat UI events to the fragment it holds. Keyboard backspace presses become key events on
 * the fragment's comment input. Menu actions on a comment open a delete confirmation dialog, show
 * a toast, or prefill the input with a reply mention. All of this works on the shared fragment,
 * writing its commentInput and replyToUserId fields directly.
 */
package app.ui2;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.chat.CommentActionListener;
import dialog.CommentDeleteHandler;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Comment;

public final class CommentMenuHandler implements EmojiconsPopup.OnEmojiconBackspaceClickedListener, CommentActionListener {
    public final ItemDetailFragment chatFragment;

    public CommentMenuHandler(ItemDetailFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override // EmojiconsPopup.OnEmojiconBackspaceClickedListener
    public final void onEmojiconBackspaceClicked(View v) {
        ItemDetailFragment fragment = this.chatFragment;
        // 67 = KEYCODE_DEL, 6 = FLAG_SOFT_KEYBOARD | FLAG_KEEP_TOUCH_MODE
        fragment.commentInput.dispatchKeyEvent(new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6));
    }

    @Override // app.chat.CommentActionListener
    public final void onCommentAction(Comment comment, int position, int adapterPosition) {
        ItemDetailFragment fragment = this.chatFragment;
        // position holds the chosen menu item id, not a list index. adapterPosition is the row,
        // and it goes into the dialog arguments with the comment id so the dialog knows which row
        // to remove.
        if (position == 2131361901) {
            FragmentManager fragmentManager = fragment.getActivity().getFragmentManager();
            CommentDeleteHandler itemDeleteDialog = new CommentDeleteHandler();
            Bundle args = new Bundle();
            args.putInt("position", adapterPosition);
            args.putLong("itemId", comment.getId());
            itemDeleteDialog.setArguments(args);
            itemDeleteDialog.show(fragmentManager, "alert_dialog_comment_delete");
            return;
        }
        if (position == 2131361911) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragment.getActivity(), fragment.getString(2131952222), 0).show();
        } else if (position == 2131361903 && App.getInstance().getId() != 0) {
            fragment.replyToUserId = comment.getFromUserId();
            fragment.commentInput.setText("@" + comment.getFromUserUsername() + ", ");
            fragment.commentInput.setSelection(fragment.commentInput.getText().length());
            fragment.commentInput.requestFocus();
        }
    }
}
