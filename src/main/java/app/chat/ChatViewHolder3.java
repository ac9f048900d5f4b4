/*
 * Caches the child views of one chat row for a RecyclerView adapter. The constructor only hands
 * the row view to the superclass, so every field stays null until whoever creates the holder
 * assigns it.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class ChatViewHolder3 extends RecyclerView.ViewHolder {

    public CircularImageView avatar;
    public TextView countText;
    public TextView nameText;
    public EmojiconTextView messageText;
    public TextView timeText;
    public TextView lastMessageText;
    public CircularImageView photo;
    public CircularImageView withAvatar;
    public LinearLayout container;

    public ChatViewHolder3(View view) {
        super(view);
    }
}
