/*
 * Holds the views of a chat row: several circular images, name and time text, an emoji-capable
 * text view and an info layout. The constructor sets none of them, so whoever creates the holder
 * must assign each field before binding.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class ChatViewHolder extends RecyclerView.ViewHolder {
    public CircularImageView avatar;

    public CircularImageView memberAvatar;

    public TextView timeText;

    public EmojiconTextView emojiText;

    public CircularImageView thumbnail;

    public TextView nameText;

    public CircularImageView stickerView;

    public LinearLayout infoLayout;

    public ChatViewHolder(View itemView) {
        super(itemView);
    }
}
