/*
 * Feeds a RecyclerView in one of two forms fixed at construction. When mode is 0, each list entry
 * is a GroupMessage shown as one of three row kinds. In any other mode, each entry is a Member
 * shown as a single avatar. getItemViewType picks the row kind from the message sender,
 * onCreateViewHolder inflates the matching layout and stores its child views on the holder, and
 * onBindViewHolder fills those views and starts image loads through the shared ImageEngine. The
 * item list and the activity are kept as the caller's own references and are never copied.
 */
package app.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.MultiActionClickListener;

import com.bumptech.glide.Glide;

import imagetransform.CircleImageProcessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import th.tortanix.beechat.GroupChatActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.GroupMessage;
import th.tortanix.beechat.model.Member;

public final class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chosen once in the constructor. 0 selects message rows and every other value selects avatar
     * rows; only 1 also gets the attach animation.
     */
    public final int mode;
    /**
     * Raw list whose element type must match mode: GroupMessage when mode is 0, Member otherwise.
     * A wrong element type fails with ClassCastException when the row is typed or bound. It may be
     * null, which getItemCount treats as empty.
     */
    public final ArrayList items;
    /**
     * Used as the Context for inflating every row and for some image loads, and handed to message
     * holders.
     */
    public final GroupChatActivity activity;

    private Drawable.ConstantState messageBubble;
    private Drawable.ConstantState chatBubble;

    /**
     * Treats timestamp as seconds since the epoch, multiplying by 1000 for Date, and prints
     * 24-hour hours and minutes in the device's default time zone. For example, 3600 gives 01:00
     * on a device set to UTC. A new SimpleDateFormat is built on each call, so no formatter
     * instance is shared between calls.
     */
    public static String formatTime(long timestamp) {
        Date date = new Date(timestamp * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Stores the references as given, so later edits to the caller's list change what the adapter
     * shows.
     */
    public GroupChatAdapter(GroupChatActivity activity, ArrayList items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    /**
     * In mode 0 the viewType from getItemViewType chooses the layout: 1 builds a
     * GroupMessageViewHolder, 0 a GroupChatViewHolder, and anything else (in practice 2) a
     * TwoLineViewHolder. Each holder's child views are looked up once here and kept in its fields,
     * so binding never searches the view tree. Any other mode ignores viewType and always builds
     * an AvatarViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        switch (this.mode) {
            case 0:
                if (viewType == 1) {
                    itemView = LayoutInflater.from(this.activity)
                            .inflate(2131558595, parent, false);
                    holder = new GroupMessageViewHolder(itemView);
                    GroupMessageViewHolder h = (GroupMessageViewHolder) holder;
                    // The holder keeps the activity so that its picture load in onBindViewHolder
                    // can use it as the Context.
                    h.activity = this.activity;
                    h.avatarView = itemView.findViewById(2131362459);
                    h.imageView = itemView.findViewById(2131362460);
                    // nameView is looked up with the same id that the other layout uses for
                    // timeView. In both holders that field ends up holding the message text.
                    h.nameView = itemView.findViewById(2131363169);
                    h.messageView = itemView.findViewById(2131363179);
                    h.container = itemView.findViewById(2131362006);
                    if (h.container.getBackground() != null) {
                        this.messageBubble = h.container.getBackground().getConstantState();
                    }
                } else if (viewType == 0) {
                    itemView = LayoutInflater.from(this.activity)
                            .inflate(2131558594, parent, false);
                    holder = new GroupChatViewHolder(itemView);
                    GroupChatViewHolder vh = (GroupChatViewHolder) holder;
                    vh.groupChatActivity = this.activity;
                    vh.avatarView = itemView.findViewById(2131362459);
                    vh.imageView = itemView.findViewById(2131362460);
                    vh.nameView = itemView.findViewById(2131363170);
                    vh.timeView = itemView.findViewById(2131363169);
                    vh.messageView = itemView.findViewById(2131363179);
                    vh.containerLayout = itemView.findViewById(2131362006);
                    if (vh.containerLayout.getBackground() != null) {
                        this.chatBubble = vh.containerLayout.getBackground().getConstantState();
                    }
                } else {
                    itemView = LayoutInflater.from(this.activity)
                            .inflate(2131558596, parent, false);
                    holder = new TwoLineViewHolder(itemView);
                    TwoLineViewHolder h = (TwoLineViewHolder) holder;
                    h.titleView = itemView.findViewById(2131363183);
                    h.subtitleView = itemView.findViewById(2131363179);
                }
                break;
            default:
                itemView = LayoutInflater.from(this.activity)
                        .inflate(2131558604, parent, false);
                holder = new AvatarViewHolder(itemView);
                AvatarViewHolder avh = (AvatarViewHolder) holder;
                avh.avatar = itemView.findViewById(2131362418);
                break;
        }
        return holder;
    }

    /**
     * Runs every time a row is attached, including when a recycled row scrolls back in. In mode 1
     * every appearance restarts the pop-in: scale is forced to 0 and then animated back to 1 over
     * 250 ms. The cast holds only because every mode other than 0 creates AvatarViewHolder.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (this.mode == 1) {
            AvatarViewHolder ah = (AvatarViewHolder) holder;
            View view = ah.itemView;
            view.setScaleX(0.0f);
            view.setScaleY(0.0f);
            ViewPropertyAnimator animator = view.animate();
            animator.scaleX(1.0f).scaleY(1.0f).setDuration(250L).start();
        }
    }

    /**
     * In mode 0 the sender decides the row kind: a fromUserId of 0 gives 2, the current user's id
     * from App gives 1, and anyone else gives 0. The zero check comes first, so a sender id of 0
     * always yields 2 even if App reports 0 as its id. Other modes use the default type, which
     * onCreateViewHolder ignores.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.mode) {
            case 0:
                GroupMessage m = (GroupMessage) this.items.get(position);
                if (m.getFromUserId() == 0) {
                    return 2;
                }

                if (m.getFromUserId() == App.getInstance().getId()) {
                    return 1;
                }

                return 0;

            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, which matches whatever
     * onCreateViewHolder built for this position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArrayList itemList = this.items;
        switch (this.mode) {
            case 0:
                GroupMessage m = (GroupMessage) itemList.get(position);
                if (holder instanceof GroupMessageViewHolder) {
                    GroupMessageViewHolder mh = (GroupMessageViewHolder) holder;
                    // In this holder, nameView receives the message text and messageView the
                    // formatted time.
                    mh.nameView.setText(m.getMessage());
                    mh.messageView.setText(formatTime(m.getTime()));
                    Context ctx = mh.avatarView.getContext();
                    // The avatar load uses the avatar view's own Context, a fixed placeholder
                    // while loading, and the CircleImageProcessor transform. Both are set before
                    // into starts the request.
                    Glide.with(ctx).load(m.getPhotoUrl()).placeholder(2131232448).transform(new CircleImageProcessor(ctx)).into(mh.avatarView);
                    // A message whose image URL is null or empty shows its text and hides the
                    // image view. One with a URL hides the text, clears the container's
                    // background, and loads the picture with separate placeholder and error
                    // drawables.
                    if (TextUtils.isEmpty(m.getImageUrl())) {
                        mh.imageView.setVisibility(8);
                        mh.nameView.setVisibility(0);
                        mh.container.setBackground(this.messageBubble == null ? null : this.messageBubble.newDrawable());
                    } else {
                        mh.imageView.setVisibility(0);
                        mh.nameView.setVisibility(8);
                        mh.container.setBackground(null);
                        Glide.with(mh.activity).load(m.getImageUrl()).placeholder(2131232265).error(2131232266).into(mh.imageView);
                    }
                } else {
                    if (holder instanceof GroupChatViewHolder) {
                        GroupChatViewHolder h = (GroupChatViewHolder) holder;
                        h.nameView.setText(m.getName());
                        // Here nameView gets the sender name, timeView the message text and
                        // messageView the formatted time.
                        h.timeView.setText(m.getMessage());
                        h.messageView.setText(formatTime(m.getTime()));
                        Context ctx2 = h.avatarView.getContext();
                        Glide.with(ctx2).load(m.getPhotoUrl()).placeholder(2131232448).transform(new CircleImageProcessor(ctx2)).into(h.avatarView);
                        if (TextUtils.isEmpty(m.getImageUrl())) {
                            h.imageView.setVisibility(8);
                            h.timeView.setVisibility(0);
                            h.containerLayout.setBackground(this.chatBubble == null ? null : this.chatBubble.newDrawable());
                        } else {
                            h.imageView.setVisibility(0);
                            h.timeView.setVisibility(8);
                            h.containerLayout.setBackground(null);
                            Glide.with(h.groupChatActivity).load(m.getImageUrl()).placeholder(2131232265).error(2131232266).into(h.imageView);
                        }
                        // Avatar taps go to MultiActionClickListener with action code 2, the
                        // holder and this message. A new listener replaces the previous one on
                        // every bind, so a recycled row points at its current message.
                        h.avatarView.setOnClickListener(new MultiActionClickListener(2, h, m));
                    } else if (holder instanceof TwoLineViewHolder) {
                        TwoLineViewHolder h2 = (TwoLineViewHolder) holder;
                        h2.titleView.setText(m.getMessage());
                        h2.subtitleView.setText(formatTime(m.getTime()));
                    }
                }
                break;

            default:
                // Every mode other than 0 lands here, so each entry must be a Member.
                AvatarViewHolder holder2 = (AvatarViewHolder) holder;
                Member p = (Member) itemList.get(position);

                Log.d("MemberAvatar", "Name: " + p.getName() + ", URL: " + p.getImageUrl());

                // A null or empty URL skips the request and sets the fallback drawable directly.
                // Otherwise the same drawable serves as both placeholder and error image, so a
                // failed load looks the same as a missing URL.
                if (p.getImageUrl() != null && !p.getImageUrl().isEmpty()) {
                    GroupChatActivity ga2 = this.activity;
                    Glide.with(ga2).load(p.getImageUrl()).placeholder(2131232238).error(2131232238).transform(new CircleImageProcessor(ga2)).into(holder2.avatar);
                } else {
                    holder2.avatar.setImageResource(2131232238);
                }

                // Avatar taps use action code 4 with the holder and member. The listener is set on
                // every bind, so a recycled holder always carries its current member.
                holder2.avatar.setOnClickListener(
                        new MultiActionClickListener(4, holder2, p)
                );
        }
    }

    /**
     * Both branches count the list the same way; a null list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        switch (this.mode) {
            case 0:
                return this.items == null ? 0 : this.items.size();

            default:
                return this.items == null ? 0 : this.items.size();
        }
    }
}
