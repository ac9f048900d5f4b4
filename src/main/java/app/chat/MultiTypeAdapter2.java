/*
 * Binds one list of model objects to RecyclerView rows. The int given at construction fixes the
 * row kind for the whole adapter: 0 binds Chat, 1 Feeling, 2 Friend, 3 Gift, 4 Notify, and any
 * other value Profile. onCreateViewHolder inflates that kind's layout and caches its child views
 * in a holder. onBindViewHolder casts the holder and the list element back to the matching
 * classes, so the list must hold only the class that type expects. Image rows hand loading to the
 * shared ImageLoader, and click listeners receive the adapter itself so they can read the host
 * field.
 */
package app.chat;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feeling.FeelingClickListener;
import app.ui.click.ActionClickListener;
import app.ui2.ProgressImageCallback;

import constants.AppConstants;

import com.bumptech.glide.Glide;

import imagetransform.CircleImageProcessor;

import java.util.List;
import java.util.Locale;

import th.tortanix.beechat.R;
import th.tortanix.beechat.model.Chat;
import th.tortanix.beechat.model.Feeling;
import th.tortanix.beechat.model.Friend;
import th.tortanix.beechat.model.Gift;
import th.tortanix.beechat.model.Notify;
import th.tortanix.beechat.model.Profile;

// One adapter class for several lists; type selects the row kind (dialogs, feelings, friends, gifts, notifications, profiles).
public final class MultiTypeAdapter2 extends RecyclerView.Adapter implements AppConstants {

	/**
	 * Held by reference, not copied, so the caller keeps ownership of it. It may be null, which
	 * getItemCount reports as zero rows.
	 */
	public final List items;
	/**
	 * Supplies the context for image requests and resolves the string resources used while
	 * binding.
	 */
	public final FragmentActivity fragment;
	/**
	 * Read by all three adapter methods. Because it is final, one adapter never mixes row kinds,
	 * and the viewType argument plays no part in choosing a layout.
	 */
	public final int type;
	/**
	 * Set by the caller after construction. ItemClickListener2 casts it to ProfileFragmentHolder
	 * for friend rows and to CallbackDispatcher for profile rows, and ignores taps while it is
	 * null.
	 */
	public Object host;

	public MultiTypeAdapter2( FragmentActivity fragment, List items , int type){
		this.type = type;
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each branch looks up its child views once here, so binding, which runs far more often,
		// only sets their contents.
		switch(type){
			case 0:
				View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog, parent, false);
				ChatViewHolder3 v7 = new ChatViewHolder3(v3);
				v7.nameText = v3.findViewById(R.id.nameText);
				v7.timeText = v3.findViewById(R.id.timeText);
				v7.messageText =v3.findViewById(R.id.messageText);
				v7.lastMessageText = v3.findViewById(R.id.lastMessageText);
				v7.countText = v3.findViewById(R.id.countText);
				v7.avatar = v3.findViewById(R.id.avatar);
				v7.container = v3.findViewById(R.id.container);
				v7.withAvatar = v3.findViewById(R.id.withAvatar);
				v7.photo = v3.findViewById(R.id.photo);
				return v7;
			case 1:
				View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feeling2, parent, false);
				FeelingViewHolder v8 = new FeelingViewHolder(v4);
				v8.ripple = v4.findViewById(R.id.container);
				v8.image = v4.findViewById(R.id.imageView);
				v8.progress = v4.findViewById(R.id.progressBar);
				return v8;
			case 2:
				// Friend rows and the default profile rows share this layout and its view ids but
				// use different holder classes.
				View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_item_feature2, parent, false);
				RippleItemViewHolder2 v9 = new RippleItemViewHolder2(v0);
				v9.rippleLayout = v0.findViewById(R.id.container);
				v9.imageView = v0.findViewById(R.id.backgroundImageView);
				v9.titleText = v0.findViewById(R.id.titleTextView);
				v9.progressBar = v0.findViewById(R.id.progressBar);
				return v9;
			case 3:
				View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gift, parent, false);
				BannerViewHolder v5 = new BannerViewHolder(v1);
				v5.rippleLayout = v1.findViewById(R.id.container);
				v5.imageView = v1.findViewById(R.id.backgroundImageView);
				v5.progressBar = v1.findViewById(R.id.progressBar);
				return v5;
			case 4:
				// The notification holder maps views under other names: messageText carries the
				// sentence, countText the time, and stickerView the kind icon, while withAvatar
				// and photo are hidden on every bind.
				View v1x = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notify2, parent, false);
				ChatViewHolder v5x = new ChatViewHolder(v1x);
				v5x.nameText=v1x.findViewById(R.id.nameText);
				v5x.emojiText = v1x.findViewById(R.id.messageText);
				v5x.timeText = v1x.findViewById(R.id.countText);
				v5x.avatar = v1x.findViewById(R.id.avatar);
				v5x.infoLayout = v1x.findViewById(R.id.container);
				v5x.thumbnail = v1x.findViewById(R.id.withAvatar);
				v5x.memberAvatar = v1x.findViewById(R.id.photo);
				v5x.stickerView = v1x.findViewById(R.id.stickerView);
				return v5x;
			default:
				View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_item_feature2, parent, false);
				RippleItemViewHolder v6 = new RippleItemViewHolder(v2);
				v6.rippleLayout = v2.findViewById(R.id.container);
				v6.imageView = v2.findViewById(R.id.backgroundImageView);
				v6.titleView = v2.findViewById(R.id.titleTextView);
				v6.progressBar = v2.findViewById(R.id.progressBar);
				return v6;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Holders are recycled between positions, so each branch first resets every view it may
		// have changed before. Without these resets a row could keep the badge, spinner or hidden
		// title of the item it last showed.
		switch(type){
			case 0:
				ChatViewHolder3 holder7 = (ChatViewHolder3) holder;
				// obtain show chat
				Chat chat = (Chat)items.get(position);
				// withAvatar is always hidden in dialog rows, and photo is shown only when the
				// other user's verify value is nonzero.
				holder7.withAvatar.setVisibility(View.GONE);
				if(chat.getWithUserVerify()!=0L){
					holder7.photo.setVisibility(View.VISIBLE);
				} else {
					holder7.photo.setVisibility(View.GONE);
				}
				// Only a non-empty URL starts a load. Any exception while building or starting the
				// request is logged and skipped, so one bad row does not abort binding.
				if( chat.getWithUserPhotoUrl().length() > 0) {
					try {
						// The avatar is cropped to a circle; notification avatars load the same way.
						Glide.with(fragment).load(chat.getWithUserPhotoUrl()).transform(new CircleImageProcessor(fragment)).into(holder7.avatar);
					} catch(Exception exception) {
						Log.e("DialogsListAdapter", exception.toString());
					}
				} else {
					holder7.avatar.setImageResource(R.drawable.no_avatar);
				}
				holder7.nameText.setText(chat.getWithUserFullname());
				// In dialog rows timeText stays hidden and countText shows the relative time. It
				// falls back to an empty string so a recycled row drops the previous chat's time.
				holder7.timeText.setVisibility(View.GONE);
				// An empty last message shows the start-chat prompt. Otherwise each <br> becomes a
				// space, e.g. "hi<br>there" is shown as "hi there".
				if(chat.getLastMessage().length() != 0) {
					holder7.messageText.setText(chat.getLastMessage().replaceAll("<br>", " "));
				} else {
					holder7.messageText.setText(fragment.getString( R.string.txt_lets_start ));
				}
				if(chat.getLastMessageAgo().length() != 0) {
					holder7.countText.setText(chat.getLastMessageAgo());
				} else {
					holder7.countText.setText("");
				}
				// lastMessageText holds the unread count and is visible only when that count is
				// nonzero. Its text is set in both branches, so it is never stale.
				if(chat.getNewMessagesCount() == 0) {
					holder7.lastMessageText.setVisibility(View.GONE);
					holder7.lastMessageText.setText(Integer.toString(chat.getNewMessagesCount()));
				} else {
					holder7.lastMessageText.setVisibility(View.VISIBLE);
					holder7.lastMessageText.setText(Integer.toString(chat.getNewMessagesCount()));
				}
				// Two listeners share the position but differ in their last argument, 0 for the
				// whole row and 1 for the avatar, so the listener can tell the two taps apart.
				ChatClickListener holder1 = new ChatClickListener( this, position, 0 );
				holder7.container.setOnClickListener(holder1);
				holder7.avatar.setOnClickListener(new ChatClickListener( this, position, 1 ));
				break;
			case 1:
				FeelingViewHolder holder8 = (FeelingViewHolder) holder;
				// obtain show feeling
				Feeling feeling = (Feeling)items.get(position);
				// initial widget
				holder8.progress.setVisibility(View.VISIBLE);
				// Each feeling row starts in the loading state, and the progress callback receives
				// this row's progress bar and image view. A null or empty URL skips the load,
				// hides the spinner and shows header_feeling.
				holder8.image.setVisibility(View.VISIBLE);
				// set image & progress
				if( feeling.getImgUrl() != null && feeling.getImgUrl().length() > 0) {
					Glide.with(fragment).load(feeling.getImgUrl()).listener(new ProgressImageCallback(holder8.progress, holder8.image, 1)).into(holder8.image);
				} else {
					holder8.progress.setVisibility(View.GONE);
					holder8.image.setVisibility(View.VISIBLE);
					holder8.image.setImageResource(R.drawable.header_feeling);
				}
				FeelingClickListener holdery = new FeelingClickListener( this, feeling, position);
				holder8.ripple.setOnClickListener(holdery);
				break;
			case 2:
				RippleItemViewHolder2 holder9 = (RippleItemViewHolder2) holder;
				// get friend
				Friend friend = (Friend)items.get(position);
				// The title starts hidden. ImageCallback reveals it when the load succeeds or
				// fails, or it is shown at once when there is no photo URL. Its text is set
				// beforehand, so it is ready when it appears.
				holder9.titleText.setVisibility(View.GONE);
				// set image
				holder9.imageView.setVisibility(View.VISIBLE);
				holder9.progressBar.setVisibility(View.VISIBLE);
				holder9.titleText.setText(friend.getFriendUserFullname());
				// get image url
				if( friend.getFriendUserPhotoUrl() != null && friend.getFriendUserPhotoUrl().length() > 0) {
					Glide.with(fragment).load(friend.getFriendUserPhotoUrl()).listener(new ImageCallback(holder9.titleText, holder9.progressBar, holder9.imageView,0)).into(holder9.imageView);
				} else {
					holder9.progressBar.setVisibility(View.GONE);
					holder9.imageView.setImageResource(R.drawable.no_avatar);
					holder9.titleText.setVisibility(View.VISIBLE);
				}
				// A last argument of 0 makes ItemClickListener2 open this friend's profile through
				// the host.
				ItemClickListener2 holder3x = new ItemClickListener2(this, friend, position, 0);
				holder9.rippleLayout.setOnClickListener(holder3x);
				break;
			case 3:
				BannerViewHolder holder5 = (BannerViewHolder) holder;
				// get gift
				Gift gift = (Gift)items.get(position);
				// Gift rows show the spinner over the image while loading. With no URL,
				// sample_banner is shown and the spinner is hidden.
				holder5.imageView.setVisibility(View.VISIBLE);
				holder5.progressBar.setVisibility(View.VISIBLE);
				// set image
				if( gift.getImgUrl() != null && gift.getImgUrl().length() > 0) {
					Glide.with(fragment).load(gift.getImgUrl()).listener(new ProgressImageCallback(holder5.progressBar, holder5.imageView, 3)).into(holder5.imageView);
				} else {
					holder5.progressBar.setVisibility(View.GONE);
					holder5.imageView.setImageResource(R.drawable.sample_banner);
				}
				ActionClickListener holdera = new ActionClickListener(this, gift, position);
				holder5.rippleLayout.setOnClickListener(holdera);
				break;
			case 4:
				ChatViewHolder holder5x = (ChatViewHolder) holder;
				// obtain show notification
				Notify show = (Notify)items.get(position);
				// The thumbnail and member avatar are never shown in notification rows.
				holder5x.thumbnail.setVisibility(View.GONE);
				holder5x.memberAvatar.setVisibility(View.GONE);
				// get image
				if( show.getFromUserPhotoUrl().length() > 0 && show.getFromUserId() != 0L ) {
					// A photo loads only when the URL is non-empty and the sender id is nonzero. A
					// sender id of 0 first gets no_avatar from the else branch, which the next
					// check replaces with sample_avatar_9 and the guest label.
					try {
						Glide.with(fragment).load(show.getFromUserPhotoUrl()).transform(new CircleImageProcessor(fragment)).into(holder5x.avatar);
					} catch(Exception exception) {
						Log.e("NotifyListAdapter", exception.toString());
					}
				} else {
					holder5x.avatar.setImageResource(R.drawable.no_avatar);
				}
				if(show.getFromUserId() != 0L) {
					holder5x.nameText.setText(show.getFromUserFullname());
				} else {
					holder5x.avatar.setImageResource(R.drawable.sample_avatar_9);
					holder5x.nameText.setText(fragment.getString( R.string.txt_guest ));
				}
				// The notification type picks the verb and the sticker. Types 0 and 9 use joined
				// and rejoined, 3 and 7 loved, 4 and 8 hated, and 6 purchased, each prefixed by
				// the sender's full name and a space. Types 10, 11, 14 and 15 format a template
				// with the guest string. Any other type, e.g. 2, falls to the looked text with
				// sticker_type_4.
				if(show.getType() == 0) {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_joined )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_1);
				} else if(show.getType() == 3) {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_loved )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_3);
				} else if(show.getType() == 4) {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_hated )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_6);
				} else if(show.getType() == 6) {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_purchased )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_2);
				} else if(show.getType() == 7) {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_loved )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_3);
				} else if(show.getType() == 8) {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_hated )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_6);
				} else if(show.getType() == 9) {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_rejoined )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_1);
				} else if(show.getType() == 10) {
					// These templates use the default locale and take the guest string as their
					// only argument.
					holder5x.emojiText.setText(String.format(Locale.getDefault(), fragment.getString( R.string.txt_view_the), fragment.getString( R.string.txt_guest)));
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_5);
				} else if(show.getType() == 11) {
					holder5x.emojiText.setText(String.format(Locale.getDefault(), fragment.getString( R.string.txt_hide_the), fragment.getString( R.string.txt_guest)));
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_10);
				} else if(show.getType() == 14) {
					holder5x.emojiText.setText(String.format(Locale.getDefault(), fragment.getString( R.string.txt_view_the_video), fragment.getString( R.string.txt_guest)));
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_5);
				} else if(show.getType() == 15) {
					holder5x.emojiText.setText(String.format(Locale.getDefault(), fragment.getString( R.string.txt_hide_the_video), fragment.getString( R.string.txt_guest)));
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_10);
				} else {
					holder5x.emojiText.setText((new StringBuilder()).append(show.getFromUserFullname()).append(" ").append(fragment.getText( R.string.txt_looked )).toString());
					holder5x.stickerView.setImageResource(R.drawable.sticker_type_4);
				}
				// The row and avatar listeners follow the dialog rows, with 0 for the whole row
				// and 1 for the avatar.
				holder5x.timeText.setText(show.getTimeAgo());
				NotifyClickListener holder1x = new NotifyClickListener(this, position, 0);
				holder5x.infoLayout.setOnClickListener(holder1x);
				holder5x.avatar.setOnClickListener(new NotifyClickListener(this, position, 1));
				break;
			default:
				// Any type outside 0 to 4 binds a Profile the same way friend rows are bound, but
				// loads from getLowPhotoUrl.
				RippleItemViewHolder holder6 = (RippleItemViewHolder) holder;
				// get profile
				Profile profile = (Profile)items.get(position);
				holder6.titleView.setVisibility(View.GONE);
				// set image
				holder6.imageView.setVisibility(View.VISIBLE);
				holder6.progressBar.setVisibility(View.VISIBLE);
				holder6.titleView.setText(profile.getFullname());
				// get image url
				if( profile.getLowPhotoUrl() != null && profile.getLowPhotoUrl().length() > 0) {
					Glide.with(fragment).load(profile.getLowPhotoUrl()).listener(new ImageCallback(holder6.titleView, holder6.progressBar, holder6.imageView,1)).into(holder6.imageView);
				} else {
					holder6.progressBar.setVisibility(View.GONE);
					holder6.imageView.setImageResource(R.drawable.no_avatar);
					holder6.titleView.setVisibility(View.VISIBLE);
				}
				// A last argument of 1 makes ItemClickListener2 open this profile through the
				// CallbackDispatcher host.
				ItemClickListener2 holder4x = new ItemClickListener2(this, profile, position, 1);
				holder6.rippleLayout.setOnClickListener(holder4x);
		}
	}

	@Override
	public int getItemCount() {
		// Every branch returns the same value. A null list counts as zero rows, so binding never
		// runs against it.
		switch (type){
			case 0:
				return (items == null)? 0: items.size();
			case 1:
				return (items == null)? 0: items.size();
			case 2:
				return (items == null)? 0: items.size();
			case 3:
				return (items == null)? 0: items.size();
			case 4:
				return (items == null)? 0: items.size();
			default:
				return (items == null)? 0: items.size();
		}

	}

}
