/*
 * Plain holder for one gift row's views. GiftAdapter.getView fills it once per inflated row and
 * keeps it in the row's tag for reuse.
 */
package app.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class GiftViewHolder {
	public CircularImageView avatarView;
	public ImageView deleteButton;
	public ImageView imageView;
	public EmojiconTextView messageView;
	public TextView nameView;
	public TextView timeView;
	public TextView usernameView;
}
