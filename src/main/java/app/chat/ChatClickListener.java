/*
 * Handles clicks on a chat row of MultiTypeAdapter2. Mode 0 opens ChatActivity through the
 * DialogsFragment held by the adapter's host listener, passing the chat's ids, names, photo, state
 * and block flag as extras. It then clears that chat's unread counter, lowers the app-wide count
 * and refreshes the list. Any other mode opens the other participant's profile from the adapter's
 * fragment.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import app.ui2.DialogsFragment;

import th.tortanix.beechat.ChatActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Chat;

/**
 * Click handling for a chat row. Mode 0 opens the ChatActivity for the
 * selected conversation; any other mode opens the other user's profile.
 */
public final class ChatClickListener implements View.OnClickListener {

    public final MultiTypeAdapter2 owner;
    public final int position;
    public final int mode;

    public ChatClickListener(MultiTypeAdapter2 owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MultiTypeAdapter2 owner = this.owner;
                // If the adapter has no host, the click does nothing.
                DialogsFragment fragment = (DialogsFragment) owner.host;
                if (fragment != null) {
                    Chat chat = (Chat) owner.items.get(position);
                    // Starting an activity from a fragment that is detached or has no activity
                    // would fail, so the click is ignored in that case.
                    if (fragment.isAdded() && fragment.getActivity() != null) {
                        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("chatId", chat.getId());
                        intent.putExtra("profileId", chat.getWithUserId());
                        intent.putExtra("withProfile", chat.getWithUserFullname());
                        intent.putExtra("with_user_username", chat.getWithUserUsername());
                        intent.putExtra("with_user_fullname", chat.getWithUserFullname());
                        intent.putExtra("with_user_photo_url", chat.getWithUserPhotoUrl());
                        intent.putExtra("with_user_state", chat.getWithUserState());
                        intent.putExtra("with_user_verified", chat.getWithUserVerify());
                        intent.putExtra("blocked", chat.getBlocked());
                        intent.putExtra("fromUserId", chat.getFromUserId());
                        intent.putExtra("toUserId", chat.getToUserId());
                        // Request code 4 is returned with the result to this fragment's
                        // onActivityResult.
                        fragment.startActivityForResult(intent, 4);
                        // The chat's unread count is cleared locally at once, without waiting for
                        // the opened screen to finish.
                        chat.setNewMessagesCount(0);
                        // The app-wide count drops by one per chat opened, not by the chat's
                        // message count, and the guard keeps it from going negative: 3 becomes 2,
                        // and 0 stays 0. saveData runs only when the value changed.
                        if (App.getInstance().getMessagesCount() > 0) {
                            App.getInstance().setMessagesCount(App.getInstance().getMessagesCount() - 1);
                            App.getInstance().saveData();
                        }
                        // Refresh so the row redraws without its unread badge.
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            default:
                MultiTypeAdapter2 owner1 = this.owner;
                // Unlike mode 0, this path does not check the host or the fragment state;
                // owner1.fragment is used directly as the Context.
                Chat chat = (Chat) owner1.items.get(position);
                Intent intent = new Intent(owner1.fragment, ProfileActivity.class);
                intent.putExtra("profileId", chat.getWithUserId());
                owner1.fragment.startActivity(intent);
                break;
        }
    }
}
