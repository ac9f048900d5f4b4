/*
 * Caches the child views of one comment row so binding needs no lookups. The constructor sets none
 * of these fields; CommentAdapter.onCreateViewHolder assigns each one right after construction.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class CommentViewHolder extends RecyclerView.ViewHolder {

    public CircularImageView replyAvatar;
    public CircularImageView userAvatar;
    public EmojiconTextView contentText;
    public ImageView menuButton;
    public TextView fullNameText;
    public TextView timeText;
    public ImageView hiddenIcon;

    public CommentViewHolder(View view) {
        super(view);
    }
}
