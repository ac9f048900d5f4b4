/*
 * Feeds a RecyclerView from a list of Comment objects. onCreateViewHolder inflates the row layout
 * and caches its child views in a CommentViewHolder. onBindViewHolder fills those views from the
 * comment at that position. It also attaches ProfileClickListener to the avatar and name and
 * CommentMenuListener to the menu button, and those listeners read context back from this adapter.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Comment;
import th.tortanix.beechat.model.Image;

/**
 * Adapter for a list of comments. Each row shows the author's avatar
 * and name, the comment text with emoji rendering, the time (followed
 * by the replied-to user, if any) and a menu button.
 */
public final class CommentAdapter extends RecyclerView.Adapter implements AppConstants {

    /**
     * Raw list whose elements are cast to Comment on every bind. It is the caller's list, not a
     * copy.
     */
    public ArrayList comments;
    public final Context context;
    public CommentActionListener actionListener;
    public ImageLoader imageLoader;

    public CommentAdapter(Context context, ArrayList comments) {
        // This empty list is replaced a few lines later by the argument, which may be null.
        // getItemCount treats null as an empty list.
        this.comments = new ArrayList<>();
        this.imageLoader = App.getInstance().getImageLoader();
        new Image();
        this.context = context;
        this.comments = comments;
        // Asks App again if the first fetch returned null. The field can still be null if both
        // calls return null.
        if (imageLoader == null) {
            imageLoader = App.getInstance().getImageLoader();
        }
    }

    @Override
    public final int getItemCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are simply positions, so the id of a given comment changes when rows are inserted or
        // removed above it.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        Comment comment = (Comment) comments.get(position);

        // 8 is View.GONE and 0 is View.VISIBLE. The reply avatar and hidden icon are hidden on
        // every bind, which also clears any state left by a recycled row.
        viewHolder.replyAvatar.setVisibility(8);
        viewHolder.hiddenIcon.setVisibility(8);

        viewHolder.userAvatar.setVisibility(0);
        viewHolder.userAvatar.setOnClickListener(new ProfileClickListener(this, comment, 0));
        // An empty photo URL shows the default drawable. The URL itself must not be null, because
        // length() is called on it.
        if (comment.getFromUserPhotoUrl().length() != 0) {
            // The same drawable serves as both the loading placeholder and the error image.
            imageLoader.get(comment.getFromUserPhotoUrl(), ImageLoader.getImageListener(viewHolder.userAvatar, 2131232451, 2131232451));
        } else {
            viewHolder.userAvatar.setVisibility(0);
            viewHolder.userAvatar.setImageResource(2131232451);
        }

        viewHolder.fullNameText.setVisibility(0);
        viewHolder.fullNameText.setText(comment.getFromUserFullname());
        viewHolder.fullNameText.setOnClickListener(new ProfileClickListener(this, comment, 1));

        if (comment.getText().length() != 0) {
            viewHolder.contentText.setVisibility(0);
            // Replaces server-side <br> tags with newlines before display.
            viewHolder.contentText.setText(comment.getText().replaceAll("<br>", "\n"));
        } else {
            viewHolder.contentText.setVisibility(8);
        }

        viewHolder.timeText.setVisibility(0);
        String timeAgo = comment.getTimeAgo();
        // A reply appends the text resource and the target's name after the time. For example,
        // time "2h" replying to a user with no full name and username "sam" gives "2h <text>
        // @sam".
        if (comment.getReplyToUserId() != 0) {
            if (comment.getReplyToUserFullname().length() != 0) {
                timeAgo = new StringBuilder().append(timeAgo).append(" ").append(this.context.getString(2131952244)).append(" ").append(comment.getReplyToUserFullname()).toString();
            } else {
                timeAgo = new StringBuilder().append(timeAgo).append(" ").append(this.context.getString(2131952244)).append(" @").append(comment.getReplyToUserUsername()).toString();
            }
        }
        viewHolder.timeText.setText(timeAgo);

        viewHolder.menuButton.setVisibility(0);
        // The position is captured at bind time and is stale until the row is rebound.
        viewHolder.menuButton.setOnClickListener(new CommentMenuListener(this, comment, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View postItem = LayoutInflater.from(viewGroup.getContext()).inflate(2131558597, viewGroup, false);
        CommentViewHolder holder = new CommentViewHolder(postItem);
        holder.userAvatar = postItem.findViewById(R.id.comment_avatar);
        holder.replyAvatar = postItem.findViewById(R.id.comment_reply_avatar);
        holder.fullNameText = postItem.findViewById(R.id.comment_fullname);
        holder.hiddenIcon = postItem.findViewById(R.id.comment_hidden_icon);
        holder.contentText = postItem.findViewById(R.id.comment_text);
        holder.menuButton = postItem.findViewById(R.id.comment_menu);
        holder.timeText = postItem.findViewById(R.id.comment_time);
        return holder;
    }
}
