/*
 * Handles a tap on a friend, profile or sticker row by reading a host object whose expected class
 * depends on the type given at construction. Types 0 and 1 start ProfileActivity from the host's
 * fragment with a "profileId" extra, taken from the Friend's user id or the Profile's id. Any
 * other type copies the Sticker's id and image URL into a ChatFragment. When the host is null the
 * tap does nothing.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ProfileFragment;
import app.ui2.ChatResponseHandler;
import app.ui2.ChatActionRunnable;
import app.ui2.ProfileFragmentHolder;
import app.ui2.ChatFragment;
import app.ui2.ConnectHandler;

import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.model.Friend;
import th.tortanix.beechat.model.Profile;
import th.tortanix.beechat.model.Sticker;

public final class ItemClickListener2 implements View.OnClickListener {

	public final Object item;
	public final RecyclerView.Adapter adapter;
	public final int type;

	public ItemClickListener2(RecyclerView.Adapter multiTypeAdapter, Object item, int i, int type){
		this.type = type;
		this.adapter = multiTypeAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		switch (type){
			case 0:
				// Type 0 needs a MultiTypeAdapter2 whose host is a ProfileFragmentHolder; a host
				// of another class throws ClassCastException here.
				ProfileFragmentHolder profileFragmentHolder = (ProfileFragmentHolder) ((MultiTypeAdapter2) adapter).host;
				if(profileFragmentHolder != null) {
					Fragment fragment = profileFragmentHolder.fragment;
					Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
					intent.putExtra("profileId", ((Friend) item).getFriendUserId());
					fragment.startActivity(intent);
				}
				break;
			case 1:
				ConnectHandler connectHandler = (ConnectHandler) ((MultiTypeAdapter2) adapter).host;
				if(connectHandler != null) {
					Fragment fragment = (ProfileFragment) connectHandler.target;
					Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
					intent.putExtra("profileId", ((Profile) item).getId());
					fragment.startActivity(intent);
				}
				break;
			default:
				// This branch reads the extra field of a MultiTypeAdapter. The sticker fields are
				// set before onStickerChanged so that it sees the new values, and then a
				// ChatActionRunnable built with 2 is passed to executeAction.
				ChatResponseHandler chatResponseHandler = (ChatResponseHandler) ((MultiTypeAdapter) adapter).extra;
				if(chatResponseHandler != null) {
					ChatFragment chatFragment = chatResponseHandler.owner;
					Sticker sticker = (Sticker) item;
					chatFragment.stickerId = sticker.getId();
					chatFragment.stickerImageUrl = sticker.getImgUrl();
					chatFragment.hideStickers();
					chatFragment.runWithQuota(new ChatActionRunnable(chatFragment, 2));
				}
				break;
		}
	}

}
