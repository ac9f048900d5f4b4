/*
 * Callback contract for reporting an action taken on a comment at a list position.
 */
package app.chat;

import th.tortanix.beechat.model.Comment;

public interface CommentActionListener {
    void onCommentAction(Comment comment, int position, int action);
}
