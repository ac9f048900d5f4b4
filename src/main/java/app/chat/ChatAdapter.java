/*
 * Renders a conversation in a ListView. Each row holds both a left bubble for received messages
 * and a right bubble for own ones, and one side is hidden per item. The activity and messages
 * fields are public with no constructor: activity must be set before the first getView and
 * messages before items are read, though getCount reports 0 while messages is null. Pictures load
 * through the app's Volley ImageLoader, and taps and long presses go to ChatImageClickListener and
 * ChatMessageLongClickListener, which read the activity back from this adapter.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.ImageLoader;
import com.pkmmte.view.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;

import constants.AppConstants;
import app.ui.click.ActionClickListener;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.ChatItem;
import th.tortanix.beechat.view.ResizableImageView;

public final class ChatAdapter extends BaseAdapter implements AppConstants {
   public FragmentActivity activity;
   public ImageLoader imageLoader;
   public LayoutInflater inflater;
   public ArrayList messages;

   @Override
   public final int getCount() {
      ArrayList list = this.messages;
      int count;
      if(list == null) {
         count = 0;
      } else {
         count = list.size();
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      // Positions outside messages throw; the ListView asks only for positions below getCount.
      return this.messages.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // The item is read before the view is prepared, so a bad position fails before any
      // inflation.
      ChatItem item = (ChatItem)this.messages.get(position);
      if(this.inflater == null) {
         this.inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
      }

      ChatViewHolder2 holder;
      if(convertView == null) {
         // A row is inflated once without a parent and its holder is kept in the tag; later binds
         // reuse both.
         convertView = this.inflater.inflate(2131558495, (ViewGroup)null);
         holder = new ChatViewHolder2();
         holder.leftImage = (ResizableImageView)convertView.findViewById(2131362487);
         holder.rightImage = (ResizableImageView)convertView.findViewById(2131362953);
         holder.leftLayout = (LinearLayout)convertView.findViewById(2131362484);
         holder.rightLayout = (LinearLayout)convertView.findViewById(2131362949);
         holder.leftAvatar = (CircularImageView)convertView.findViewById(2131362486);
         holder.leftMessage = (EmojiconTextView)convertView.findViewById(2131362488);
         holder.leftTime = (TextView)convertView.findViewById(2131362489);
         holder.rightAvatar = (CircularImageView)convertView.findViewById(2131362951);
         holder.rightMessage = (EmojiconTextView)convertView.findViewById(2131362954);
         holder.rightTime = (TextView)convertView.findViewById(2131362956);
         holder.seenIcon = (ImageView)convertView.findViewById(2131362994);
         convertView.setTag(holder);
         // This listener is attached only when the row is created, not again on each bind.
         holder.leftAvatar.setOnClickListener(new ActionClickListener(this, 23));
      } else {
         holder = (ChatViewHolder2)convertView.getTag();
      }

      // The image loader is fetched from App on first bind.
      if(this.imageLoader == null) {
         this.imageLoader = App.getInstance().getImageLoader();
      }

      // Every tag is reset to the current position on each bind because the row may be recycled
      // from another item.
      holder.rightImage.setTag(Integer.valueOf(position));
      holder.leftImage.setTag(Integer.valueOf(position));
      holder.leftTime.setTag(Integer.valueOf(position));
      holder.leftMessage.setTag(Integer.valueOf(position));
      holder.leftAvatar.setTag(Integer.valueOf(position));
      holder.rightTime.setTag(Integer.valueOf(position));
      holder.rightMessage.setTag(Integer.valueOf(position));
      holder.rightAvatar.setTag(Integer.valueOf(position));
      holder.leftLayout.setTag(Integer.valueOf(position));
      holder.rightLayout.setTag(Integer.valueOf(position));
      holder.seenIcon.setTag(Integer.valueOf(position));
      // Own messages are shown on the right, received ones on the left.
      if(App.getInstance().getId() == item.getFromUserId()) {
         holder.leftLayout.setVisibility(8);
         holder.rightLayout.setVisibility(0);
         // A missing or empty photo URL gets the fixed drawable, the same one used while loading
         // and on error.
         if(item.getFromUserPhotoUrl() != null && item.getFromUserPhotoUrl().length() > 0) {
            ImageLoader loader = this.imageLoader;
            String photoUrl = item.getFromUserPhotoUrl();
            CircularImageView avatar = holder.rightAvatar;
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatar, 2131232451, 2131232451);
            loader.get(photoUrl, listener);
         } else {
            holder.rightAvatar.setImageResource(2131232451);
         }

         // A non-zero sticker id takes priority over a photo. The sticker is drawn 256 px wide
         // from its sticker URL with no click action, while a photo fills the width (-1) and opens
         // full screen on tap.
         if(item.getStickerId() != 0L) {
            holder.rightImage.getLayoutParams().width = 256;
            holder.rightImage.requestLayout();
            // The click listener is cleared because a recycled row may still carry one from a
            // photo message.
            holder.rightImage.setOnClickListener(null);
            this.imageLoader.get(item.getStickerImgUrl(), ImageLoader.getImageListener(holder.rightImage, 2131232267, 2131232267));
            holder.rightImage.setVisibility(0);
         } else if(item.getImgUrl() != null && item.getImgUrl().length() != 0) {
            holder.rightImage.getLayoutParams().width = -1;
            holder.rightImage.requestLayout();
            holder.rightImage.setOnClickListener(new ChatImageClickListener(this, item, 0));
            this.imageLoader.get(item.getImgUrl(), ImageLoader.getImageListener(holder.rightImage, 2131232267, 2131232267));
            holder.rightImage.setVisibility(0);
         } else {
            // With neither a sticker nor a photo, the picture view is hidden.
            holder.rightImage.setVisibility(8);
         }

         holder.rightAvatar.setVisibility(8);
         // An empty or null message hides the text, but setText still runs below so that old text
         // is replaced.
         if(item.getMessage() != null && item.getMessage().length() > 0) {
            holder.rightMessage.setVisibility(0);
         } else {
            holder.rightMessage.setVisibility(8);
         }

         String sentMessage = item.getMessage();
         // Stored messages use <br> for line breaks, and these are turned into newlines for
         // display.
         holder.rightMessage.setText(sentMessage != null ? sentMessage.replaceAll("<br>", "\n") : "");
         // The seen icon shows only when seenAt is positive, so 0 means not yet seen.
         if(item.getSeenAt() > 0) {
            holder.seenIcon.setVisibility(0);
         } else {
            holder.seenIcon.setVisibility(8);
         }

         holder.rightTime.setText(item.getTimeAgo());
         // The long-press listener is rebound each time because it holds this row's item.
         holder.rightMessage.setOnLongClickListener(new ChatMessageLongClickListener(this, item, 0));
      } else {
         holder.rightLayout.setVisibility(8);
         holder.leftLayout.setVisibility(0);
         if(item.getFromUserPhotoUrl() != null && item.getFromUserPhotoUrl().length() > 0) {
            ImageLoader loader = this.imageLoader;
            String photoUrl = item.getFromUserPhotoUrl();
            CircularImageView avatar = holder.leftAvatar;
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatar, 2131232451, 2131232451);
            loader.get(photoUrl, listener);
         } else {
            holder.leftAvatar.setImageResource(2131232451);
         }

         // Received stickers are drawn from getImgUrl, not getStickerImgUrl, so a sticker with an
         // empty image URL shows no picture. Here the sticker id only decides the 256 px width and
         // the missing click action.
         if(item.getImgUrl() != null && item.getImgUrl().length() != 0) {
            if(item.getStickerId() == 0L) {
               holder.leftImage.getLayoutParams().width = -1;
               holder.leftImage.requestLayout();
               holder.leftImage.setOnClickListener(new ChatImageClickListener(this, item, 1));
            } else {
               holder.leftImage.setOnClickListener(null);
               holder.leftImage.getLayoutParams().width = 256;
               holder.leftImage.requestLayout();
            }

            this.imageLoader.get(item.getImgUrl(), ImageLoader.getImageListener(holder.leftImage, 2131232267, 2131232267));
            holder.leftImage.setVisibility(0);
         } else {
            holder.leftImage.setVisibility(8);
         }

         // Visibility follows the message, and the text is set either way so recycled rows lose
         // their old text.
         if(item.getMessage() != null && item.getMessage().length() > 0) {
            holder.leftMessage.setVisibility(0);
         } else {
            holder.leftMessage.setVisibility(8);
         }

         String message = item.getMessage();
         if(message != null) {
            message = message.replaceAll("<br>", "\n");
         } else {
            message = "";
         }

         holder.leftMessage.setText(message);
         holder.leftTime.setText(item.getTimeAgo());
         // Mode 1 marks the listener as coming from a received message.
         holder.leftMessage.setOnLongClickListener(new ChatMessageLongClickListener(this, item, 1));
      }

      return convertView;
   }
}
