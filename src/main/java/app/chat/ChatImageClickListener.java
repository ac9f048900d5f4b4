/*
 * Opens PhotoViewActivity with one chat item's image URL as the "imgUrl" extra when that message's
 * picture is tapped.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import th.tortanix.beechat.PhotoViewActivity;
import th.tortanix.beechat.model.ChatItem;

public final class ChatImageClickListener implements View.OnClickListener {
   public final ChatAdapter adapter;
   public final ChatItem item;
   public final int mode;

   public ChatImageClickListener(ChatAdapter adapter, ChatItem item, int mode) {
      this.mode = mode;
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      // ChatAdapter passes mode 0 for own messages and mode 1 for received ones, and both branches
      // start the same screen.
      switch(this.mode) {
      case 0:
         ChatAdapter adapter = this.adapter;
         Intent intent = new Intent(this.adapter.activity, PhotoViewActivity.class);
         intent.putExtra("imgUrl", this.item.getImgUrl());
         adapter.activity.startActivity(intent);
         break;
      default:
         ChatAdapter chatAdapter = this.adapter;
         Intent photoIntent = new Intent(this.adapter.activity, PhotoViewActivity.class);
         photoIntent.putExtra("imgUrl", this.item.getImgUrl());
         chatAdapter.activity.startActivity(photoIntent);
      }

   }
}
