/*
 * Copies one chat message's text to the clipboard on a long press and confirms with a short toast.
 * ChatAdapter sets it on both the own and received message bubbles, with mode 0 and mode 1, and
 * the two branches behave the same.
 */
package app.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import th.tortanix.beechat.model.ChatItem;

public final class ChatMessageLongClickListener implements View.OnLongClickListener {
   public final ChatAdapter adapter;
   public final ChatItem item;
   public final int mode;

   public ChatMessageLongClickListener(ChatAdapter adapter, ChatItem item, int mode) {
      this.mode = mode;
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final boolean onLongClick(View view) {
      String label;
      String text;
      ClipboardManager clipboard;
      Context context;
      // Copies the message text to the clipboard.
      switch(this.mode) {
      case 0:
         clipboard = (ClipboardManager)this.adapter.activity.getSystemService("clipboard");
         label = "msg";
         // The <br> markers stored in messages become newlines, the same conversion the adapter
         // uses for display, so the copy matches the shown text.
         text = this.item.getMessage().replaceAll("<br>", "\n");
         // The clip is plain text labelled "msg"; only the message text is copied, never the
         // picture.
         clipboard.setPrimaryClip(ClipData.newPlainText((CharSequence)label, (CharSequence)text));
         context = this.adapter.activity;
         Toast.makeText(context, context.getString(2131952447), 0).show();
         break;
      default:
         clipboard = (ClipboardManager)this.adapter.activity.getSystemService("clipboard");
         label = "msg";
         text = this.item.getMessage().replaceAll("<br>", "\n");
         clipboard.setPrimaryClip(ClipData.newPlainText((CharSequence)label, (CharSequence)text));
         context = this.adapter.activity;
         Toast.makeText(context, context.getString(2131952447), 0).show();
      }

      // Returning false leaves the long click unconsumed by this listener.
      return false;
   }
}
