/*
 * RecyclerView holder for a group chat row. Its activity reference, avatar, image, message, name,
 * container and time views start null and must be assigned after construction.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.tortanix.beechat.GroupChatActivity;

public final class GroupChatViewHolder extends RecyclerView.ViewHolder {
	public GroupChatActivity groupChatActivity;
	public ImageView avatarView;
	public ImageView imageView;
	public TextView messageView;
	public TextView nameView;
	public LinearLayout containerLayout;
	public TextView timeView;

    public GroupChatViewHolder(View view) {
        super(view);
    }
}
