/*
 * Builds and shows a popup menu for one comment, anchored at the clicked view. A ResultHolder
 * carries the anchor, the menu, the popup helper and a MediaScanCallback made from the adapter,
 * view, comment and position. The menu callback and the popup's N0_2 hook both receive that
 * holder. The menu resource that is inflated depends on who the current user is relative to the
 * comment.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Comment;

/**
 * Builds and shows the comment popup menu. Which menu is inflated
 * depends on whether the current user wrote the comment, owns the
 * post, or neither.
 */
public final class CommentMenuListener implements View.OnClickListener {

    public final CommentAdapter adapter;
    public final Comment comment;
    public final int position;

    public CommentMenuListener(CommentAdapter adapter, Comment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Context context = adapter.context;

        // The popup uses the theme's popupMenuStyle and no gravity, anchored at the clicked view.
        PopupMenu popup = new PopupMenu(context, view);

        // The listener is set before inflation, so it is in place by the time the popup can be
        // shown at the end of this method. The chosen item id goes to the adapter's action
        // listener with the comment and the position captured at bind time; with no action
        // listener the tap only closes the popup.
        popup.setOnMenuItemClickListener(item -> {
            if (adapter.actionListener != null) {
                adapter.actionListener.onCommentAction(comment, item.getItemId(), position);
            }
            return true;
        });

        // The author check runs first. A user who wrote both the comment and the post therefore
        // gets the author menu, not the post-owner menu.
        if (comment.getFromUserId() == App.getInstance().getId()) {
            popup.getMenuInflater().inflate(2131689477, popup.getMenu());
        } else if (comment.getFromUserpostId() == App.getInstance().getId()) {
            popup.getMenuInflater().inflate(2131689479, popup.getMenu());
        } else {
            // Every other viewer, including one whose id matches neither field, gets this third
            // menu.
            popup.getMenuInflater().inflate(2131689480, popup.getMenu());
        }

        // Shows the popup at a zero offset from the anchor view.
        popup.show();
    }
}
