/*
 * One click handler shared by several screens, where actionType decides how target and argument
 * are cast and what the click does. Case 0 acts on MatchesFragment and case 1 on
 * ItemDetailFragment. Cases 2 to 4 open ProfileActivity for a chosen user, and case 5 runs a
 * wrapped listener and then calls the target. Any other value hands off to LoginButton. Callers
 * must pair actionType with matching object types, or the casts throw ClassCastException.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.linecorp.linesdk.widget.LoginButton;

import app.chat.AvatarViewHolder;
import app.chat.GroupChatViewHolder;
import app.chat.MultiTypeAdapter;
import th.tortanix.beechat.GroupMembersActivity;
import th.tortanix.beechat.PhotoViewActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.model.GroupMessage;
import th.tortanix.beechat.model.Member;
import th.tortanix.beechat.videoscroll.VideoScrollActivity;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Owner of the click; its type depends on actionType.
     */
    public final Object target;
    /**
     * Payload of the click: a profile, message, member, image URL or listener, depending on
     * actionType.
     */
    public final Object argument;
    public final int actionType;

    public MultiActionClickListener(int actionType, Object target, Object argument) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0 -> {
                ProfileListAdapter adapter = (ProfileListAdapter) target;
                MatchesFragment matchesFragment = adapter.fragment;
                // A paused MatchesFragment ignores the click.
                if (!matchesFragment.paused) {
                    ProfileData profile = (ProfileData) argument;
                    // A verified profile only shows a message. If the fragment is not ready, it
                    // shows a message and asks for confirmation before running the load with mode
                    // 1. Otherwise the load runs at once with mode 0 through the fragment's
                    // helper.
                    if (profile.verified) {
                        matchesFragment.showToast(matchesFragment.getString(2131952744));
                    } else if (!matchesFragment.ready) {
                        matchesFragment.showToast(matchesFragment.getString(2131952747));
                        matchesFragment.showConfirmDialog(new UserLoadRunnable(matchesFragment, profile, 1));
                    } else {
                        UserLoadRunnable task = new UserLoadRunnable(matchesFragment, profile, 0);
                        matchesFragment.permissionRequester.requestPermissions(task);
                    }
                }
            }
            case 1 -> {
                int defaultMode = ItemDetailFragment.DEFAULT_FLAG;
                ItemDetailFragment itemDetailFragment = (ItemDetailFragment) target;
                if (itemDetailFragment.isAdded()) {
                    // Item type 1 opens VideoScrollActivity with the item id. Any other type opens
                    // PhotoViewActivity with argument as the image URL.
                    if (itemDetailFragment.item.getItemType() == 1) {
                        Intent intent = new Intent(itemDetailFragment.getActivity(), VideoScrollActivity.class);
                        intent.putExtra("videoId", itemDetailFragment.item.getId());
                        Log.d("videoID", String.valueOf(itemDetailFragment.item.getId()));
                        itemDetailFragment.startActivity(intent);
                    } else {
                        Intent intent = new Intent(itemDetailFragment.getActivity(), PhotoViewActivity.class);
                        intent.putExtra("imgUrl", (String) argument);
                        itemDetailFragment.startActivity(intent);
                    }
                }
            }
            case 2 -> {
                GroupChatViewHolder holder = (GroupChatViewHolder) target;
                Intent intent = new Intent(holder.groupChatActivity, ProfileActivity.class);
                GroupMessage message = (GroupMessage) argument;
                // The sender id is cast to long, so the extra is stored as a long.
                intent.putExtra("profileId", (long) message.getFromUserId());
                intent.putExtra("profileMention", message.getName());
                holder.groupChatActivity.startActivity(intent);
            }
            case 3 -> {
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                // The activity comes from the adapter's extra field, not from the clicked view.
                GroupMembersActivity activity = (GroupMembersActivity) adapter.extra;
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("profileId", (long) ((Member) argument).getId());
                activity.startActivity(intent);
            }
            case 4 -> {
                AvatarViewHolder holder = (AvatarViewHolder) target;
                // Uses the item view's context to start the activity, so no activity reference is
                // needed.
                Intent intent = new Intent(holder.itemView.getContext(), ProfileActivity.class);
                Member member = (Member) argument;
                intent.putExtra("profileId", (long) member.getId());
                Log.d("PROFILE_ID", "Sending: " + member.getId());
                holder.itemView.getContext().startActivity(intent);
            }
            case 5 -> {
                snackbar.Snackbar snackbar = (snackbar.Snackbar) target;
                View.OnClickListener listener = (View.OnClickListener) argument;
                // The wrapped listener runs first, then a(1) is called on the target.
                listener.onClick(view);
                snackbar.dismiss();
            }
            default -> {
                // Any actionType above 5 or below 0 lands here.
                LoginButton loginButton = (LoginButton) target;
                View.OnClickListener listener = (View.OnClickListener) argument;
                listener.onClick(view);
            }
        }
    }
}
