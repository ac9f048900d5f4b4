/*
 * RecyclerView holder for a group message row. Its activity reference and views start null and
 * must be assigned before binding.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.tortanix.beechat.GroupChatActivity;

public final class GroupMessageViewHolder extends RecyclerView.ViewHolder {
	public GroupChatActivity activity;
	public ImageView avatarView;
	public ImageView imageView;
	public TextView messageView;
	public LinearLayout container;
	public TextView nameView;

    public GroupMessageViewHolder(View view) {
        super(view);
    }
}
