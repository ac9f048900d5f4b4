/*
 * Receives the chat broadcasts that MyFcmListenerService sends for the open chat, kind naming the
 * one it was registered for: 0 the peer started typing, 1 the peer stopped, 2 the peer saw the
 * messages, and 3 a new message, whose fields come as extras. Typing shows in the action bar's
 * subtitle; a new message is added to the list and the list scrolls to it.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import th.tortanix.beechat.R;
import th.tortanix.beechat.model.ChatItem;

public final class ChatBroadcastReceiver extends BroadcastReceiver {
    public final ChatFragment fragment;
    public final int kind;

    public ChatBroadcastReceiver(ChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!fragment.isAdded()) return;
        switch (kind) {
            case 0:
            case 1: {
                ActionBar actionBar = fragment.getActivity() instanceof AppCompatActivity
                        ? ((AppCompatActivity) fragment.getActivity()).getSupportActionBar() : null;
                if (actionBar != null) {
                    actionBar.setSubtitle(kind == 0 ? fragment.getString(R.string.label_typing) : null);
                }
                return;
            }
            case 2:
                fragment.markMessagesSeen();
                return;
            default: {
                // The keys and types are the ones MyFcmListenerService writes.
                ChatItem item = new ChatItem();
                item.setListId(fragment.messagesList.getAdapter().getCount());
                item.setId(intent.getIntExtra("msgId", 0));
                item.setFromUserId(intent.getLongExtra("msgFromUserId", 0));
                item.setFromUserState(intent.getIntExtra("msgFromUserState", 0));
                item.setFromUserVerify(intent.getIntExtra("msgFromUserVerify", 0));
                item.setFromUserUsername(intent.getStringExtra("msgFromUserUsername"));
                item.setFromUserFullname(intent.getStringExtra("msgFromUserFullname"));
                item.setFromUserPhotoUrl(intent.getStringExtra("msgFromUserPhotoUrl"));
                item.setMessage(intent.getStringExtra("msgMessage"));
                item.setImgUrl(intent.getStringExtra("msgImgUrl"));
                item.setCreateAt(intent.getIntExtra("msgCreateAt", 0));
                item.setDate(intent.getStringExtra("msgDate"));
                item.setTimeAgo(intent.getStringExtra("msgTimeAgo"));
                fragment.chatItems.add(item);
                fragment.messageAdapter.notifyDataSetChanged();
                fragment.scrollToBottom();
            }
        }
    }
}
