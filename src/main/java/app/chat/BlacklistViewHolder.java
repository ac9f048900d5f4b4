/*
 * Holds the views of one blacklist row so that a recycled row does not have to look them up again.
 */
package app.chat;

import android.widget.Button;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;

public final class BlacklistViewHolder {
   public CircularImageView avatarView;
   public TextView badgeView;
   public TextView nameView;
   public Button removeButton;
   public TextView timeView;
}
