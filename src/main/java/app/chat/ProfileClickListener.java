/*
 * Opens the profile screen of a comment's author when the view carrying this listener is clicked.
 * It starts ProfileActivity from the adapter's context and passes the author's user id as the
 * "profileId" extra.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.model.Comment;

/**
 * Opens a ProfileActivity for the author of the comment. Two
 * instances exist — the avatar view and the name view.
 */
public final class ProfileClickListener implements View.OnClickListener {

    public final CommentAdapter adapter;
    public final Comment comment;
    /**
     * CommentAdapter passes 0 for the avatar and 1 for the name. Both switch branches run the same
     * code, so the mode never changes the result.
     */
    public final int mode;

    public ProfileClickListener(CommentAdapter adapter, Comment comment, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(adapter.context, ProfileActivity.class);
                intent.putExtra("profileId", comment.getFromUserId());
                adapter.context.startActivity(intent);
                break;
            }
            default: {
                Intent intent = new Intent(adapter.context, ProfileActivity.class);
                intent.putExtra("profileId", comment.getFromUserId());
                adapter.context.startActivity(intent);
                break;
            }
        }
    }
}
