/*
 * Keeps the views of one chat row so recycled rows skip the lookups: a left set for received
 * messages, a right set for own messages, and the seen icon.
 */
package app.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import th.tortanix.beechat.view.ResizableImageView;

public final class ChatViewHolder2 {
   public CircularImageView leftAvatar;
   public EmojiconTextView leftMessage;
   public LinearLayout leftLayout;
   public ResizableImageView leftImage;
   public TextView leftTime;
   public CircularImageView rightAvatar;
   public EmojiconTextView rightMessage;
   public LinearLayout rightLayout;
   public ResizableImageView rightImage;
   public TextView rightTime;
   public ImageView seenIcon;
}
