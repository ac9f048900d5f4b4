/*
 * ListView adapter that turns each Gift into a row showing the sender's avatar, name, username,
 * time, optional message and the gift picture. Rows are recycled through a GiftViewHolder kept in
 * the row tag, so every bind rewrites every piece of visible state. Each view is tagged with its
 * position. GiftActionListener reads that tag on click to open the sender's profile or, for gifts
 * received by the current user, delete the gift through giftsFragment.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import constants.AppConstants;
import app.ui2.ProfileListFragment;

import com.android.volley.toolbox.ImageLoader;
import com.pkmmte.view.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Gift;

public final class GiftAdapter extends BaseAdapter implements AppConstants {
	/**
	 * Fetched at construction and fetched again in getView whenever it is null, so a missing
	 * loader is retried on every bind.
	 */
	public ImageLoader imageLoader = App.getInstance().getImageLoader();
	public final FragmentActivity activity;
	public LayoutInflater inflater;
	public final List gifts;
	public final ProfileListFragment giftsFragment;
	private final Map<ImageView, ImageLoader.ImageContainer> imageRequests = new WeakHashMap<ImageView, ImageLoader.ImageContainer>();

	public GiftAdapter(FragmentActivity activity, List giftList, ProfileListFragment giftsFragment) {
		this.activity = activity;
		gifts = giftList;
		this.giftsFragment = giftsFragment;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public final Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so they shift when a gift is removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		// The inflater is created lazily on the first bind and reused afterwards.
		if (inflater == null) {
			inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		}
		// A fresh row is inflated and its views looked up once. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkbox_item, null);
			holder = new GiftViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.message_thumb);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
			holder.usernameView = (TextView) convertView.findViewById(R.id.usernameView);
			holder.messageView = (EmojiconTextView) convertView.findViewById(R.id.messageView);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.popup_more_item_btn);
			holder.avatarView = (CircularImageView) convertView.findViewById(R.id.avatarView);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		if (imageLoader == null) {
			imageLoader = App.getInstance().getImageLoader();
		}
		// Positions are re-tagged on every bind because recycled views keep their old tags, and
		// GiftActionListener resolves its gift from them.
		holder.imageView.setTag(position);
		holder.nameView.setTag(position);
		holder.usernameView.setTag(position);
		holder.messageView.setTag(position);
		holder.timeView.setTag(position);
		holder.deleteButton.setTag(position);
		holder.avatarView.setTag(position);
		Gift gift = (Gift) gifts.get(position);
		holder.nameView.setText(gift.getGiftFromUserFullname());
		holder.usernameView.setText("@" + gift.getGiftFromUserUsername());
		// A sender verify value of 1 adds the badge on the right; any other value clears it, so
		// recycled rows do not keep a stale badge.
		if (gift.getGiftFromUserVerify() == 1) {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_20dp, 0);
		} else {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// An empty photo URL shows the user_default image; otherwise the image loader fills the
		// avatar, using user_default as both placeholder and error image.
		if (gift.getGiftFromUserPhotoUrl().length() != 0) {
			holder.avatarView.setVisibility(0);
			cancelImageRequest(holder.avatarView);
			imageRequests.put(holder.avatarView, imageLoader.get(gift.getGiftFromUserPhotoUrl(), ImageLoader.getImageListener(holder.avatarView, R.drawable.user_default, R.drawable.user_default)));
		} else {
			holder.avatarView.setVisibility(0);
			cancelImageRequest(holder.avatarView);
			holder.avatarView.setImageResource(R.drawable.user_default);
		}
		// Avatar and name both get listeners (actions 0 and 1) that open the sender's profile.
		holder.avatarView.setOnClickListener(new GiftActionListener(this, 0));
		holder.nameView.setOnClickListener(new GiftActionListener(this, 1));
		// The delete button appears only on gifts addressed to the current user, and its listener
		// uses action 2.
		if (gift.getGiftToUserId() == App.getInstance().getId()) {
			holder.deleteButton.setImageResource(2131231941);
			holder.deleteButton.setVisibility(0);
			holder.deleteButton.setOnClickListener(new GiftActionListener(this, 2));
		} else {
			holder.deleteButton.setVisibility(8);
		}
		holder.timeView.setText(gift.getTimeAgo());
		holder.timeView.setVisibility(0);
		// In a non-empty message, "<br>" is turned into line breaks before display; an empty
		// message hides the view.
		if (gift.getMessage().length() > 0) {
			holder.messageView.setText(gift.getMessage().replaceAll("<br>", "\n"));
			holder.messageView.setVisibility(0);
		} else {
			holder.messageView.setVisibility(8);
		}
		// The gift picture always loads, with ic_trending_gid as both placeholder and error image.
		cancelImageRequest(holder.imageView);
		imageRequests.put(holder.imageView, imageLoader.get(gift.getImgUrl(), ImageLoader.getImageListener(holder.imageView, R.drawable.ic_trending_gid, R.drawable.ic_trending_gid)));
		holder.imageView.setVisibility(0);
		return convertView;
	}

	private void cancelImageRequest(ImageView view) {
		ImageLoader.ImageContainer previous = imageRequests.remove(view);
		if (previous != null) {
			previous.cancelRequest();
		}
	}
}
