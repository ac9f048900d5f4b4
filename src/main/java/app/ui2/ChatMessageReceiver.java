/*
 * Broadcast receiver bound to a ChatFragment, where the action number picks the job: show or hide
 * the emoji panel, mark messages seen, or add an incoming message. For a message, it builds a
 * ChatItem from the intent extras and appends it to the fragment's list. It refreshes the list and
 * scrolls to the end, then marks messages seen and sends a typing update.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.ChatItem;

public final class ChatMessageReceiver extends BroadcastReceiver {
   public final int action;
   public final ChatFragment chatFragment;

   public ChatMessageReceiver(ChatFragment chatFragment, int action) {
      super();
      this.action = action;
      this.chatFragment = chatFragment;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // Action 0 shows the emoji panel and 1 hides it, 2 only marks messages seen, and any other
      // value is treated as a new message broadcast.
      switch(this.action){
      case 0: {
         ChatFragment fragment = this.chatFragment;
         // The flag and the view visibility are kept in step so that the message path below knows
         // whether to hide the panel.
         fragment.emojiVisible = true;
         fragment.emojiContainer.setVisibility(View.VISIBLE);
         break;
      }
      case 1: {
         ChatFragment fragment = this.chatFragment;
         fragment.emojiContainer.setVisibility(View.GONE);
         fragment.emojiVisible = false;
         break;
      }
      case 2:
         this.chatFragment.markMessagesSeen();
         return;
      default: {
         // Missing numeric extras default to 0, and missing strings come back as null.
         int id = intent.getIntExtra("msgId", 0);
         long fromUserId = intent.getLongExtra("msgFromUserId", 0L);
         intent.getStringExtra("msgFromUserUsername");
         intent.getStringExtra("msgFromUserFullname");
         intent.getStringExtra("msgFromUserPhotoUrl");
         String message = intent.getStringExtra("msgMessage");
         String imgUrl = intent.getStringExtra("msgImgUrl");
         int createAt = intent.getIntExtra("msgCreateAt", 0);
         String date = intent.getStringExtra("msgDate");
         String timeAgo = intent.getStringExtra("msgTimeAgo");
         ChatItem item = new ChatItem();
         item.setId(id);
         item.setFromUserId(fromUserId);
         // A message from the current user takes its sender details from the app's own account;
         // any other sender is shown with the chat partner's details held by the fragment.
         if (fromUserId == App.getInstance().getId()) {
            item.setFromUserState(App.getInstance().getState());
            item.setFromUserVerify(App.getInstance().getVerify());
            item.setFromUserUsername(App.getInstance().getUsername());
            item.setFromUserFullname(App.getInstance().getFullname());
            item.setFromUserPhotoUrl(App.getInstance().getPhotoUrl());
         } else {
            item.setFromUserState(this.chatFragment.withState);
            item.setFromUserVerify(this.chatFragment.withVerified);
            item.setFromUserUsername(this.chatFragment.withUsername);
            item.setFromUserFullname(this.chatFragment.withFullname);
            item.setFromUserPhotoUrl(this.chatFragment.withPhotoUrl);
         }

         item.setMessage(message);
         item.setImgUrl(imgUrl);
         item.setCreateAt(createAt);
         item.setDate(date);
         item.setTimeAgo(timeAgo);
         ChatFragment fragment = this.chatFragment;
         // Counts every message added through this receiver.
         ++fragment.sentCount;
         fragment.chatItems.add(item);
         // Plays a sound only while the chat isn't resumed. Ringtone type 2 is RingtoneManager's
         // notification type.
         if (!this.chatFragment.resumed) {
            try {
               Uri notificationSound = RingtoneManager.getDefaultUri(2);
               Ringtone ringtone = RingtoneManager.getRingtone(this.chatFragment.getActivity(), notificationSound);
               ringtone.play();
            } catch (Exception e) {
            }
         }

         this.chatFragment.messageAdapter.notifyDataSetChanged();
         this.chatFragment.scrollToBottom();
         // An incoming message closes an open emoji panel, keeping the flag and the view in step.
         if (this.chatFragment.emojiVisible) {
            this.chatFragment.emojiContainer.setVisibility(View.GONE);
            this.chatFragment.emojiVisible = false;
         }

         this.chatFragment.markMessagesSeen();
         this.chatFragment.sendTyping(15);
         break;
      }
      }
   }
}
