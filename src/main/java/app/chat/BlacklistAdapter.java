/*
 * Drives a ListView of blacklisted users. Each row shows the blocked user's avatar, name, verify
 * mark and time, plus a button that starts removal. Rows are recycled through a
 * BlacklistViewHolder stored as the view's tag, and every tag is reset to the current position at
 * each bind so that click listeners find the right item. The fragment is kept so the removal reply
 * can drop the item before the adapter is notified.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.ImageLoader;
import com.pkmmte.view.CircularImageView;

import java.util.List;

import constants.AppConstants;
import th.tortanix.beechat.BlackListFragment;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.BlacklistItem;

public final class BlacklistAdapter extends BaseAdapter implements AppConstants {
   public final FragmentActivity activity;
   public final BlackListFragment fragment;
   public final List items;
   public ImageLoader imageLoader;
   public LayoutInflater inflater;

   public BlacklistAdapter(FragmentActivity activity, List items, BlackListFragment fragment) {
      // The loader is taken at construction and fetched again in getView if it is still null.
      this.imageLoader = App.getInstance().getImageLoader();
      this.activity = activity;
      this.items = items;
      this.fragment = fragment;
   }

   @Override
   public final int getCount() {
      List list = this.items;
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
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // The id is simply the position, so ids shift when items are removed.
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if(this.inflater == null) {
         // The inflater is created on first use, which needs activity.
         this.inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
      }

      BlacklistViewHolder holder;
      if(convertView == null) {
         // A new row is inflated without a parent and its holder is kept in the tag. The profile
         // listeners are attached only here because they read the position from the view's tag at
         // click time.
         convertView = this.inflater.inflate(2131558491, (ViewGroup)null);
         holder = new BlacklistViewHolder();
         holder.avatarView = (CircularImageView)convertView.findViewById(2131361969);
         holder.nameView = (TextView)convertView.findViewById(2131361970);
         holder.badgeView = (TextView)convertView.findViewById(2131361967);
         holder.timeView = (TextView)convertView.findViewById(2131361968);
         holder.removeButton = (Button)convertView.findViewById(2131361966);
         convertView.setTag(holder);
         holder.avatarView.setOnClickListener(new BlacklistProfileClickListener(this, 0));
         holder.nameView.setOnClickListener(new BlacklistProfileClickListener(this, 1));
      } else {
         holder = (BlacklistViewHolder)convertView.getTag();
      }

      if(this.imageLoader == null) {
         this.imageLoader = App.getInstance().getImageLoader();
      }

      // Tags are rewritten on every bind because a recycled row may last have shown another
      // position.
      holder.timeView.setTag(Integer.valueOf(position));
      holder.badgeView.setTag(Integer.valueOf(position));
      holder.nameView.setTag(Integer.valueOf(position));
      holder.removeButton.setTag(Integer.valueOf(position));
      holder.avatarView.setTag(Integer.valueOf(position));
      holder.avatarView.setTag(Integer.valueOf(position));
      BlacklistItem item = (BlacklistItem)this.items.get(position);
      holder.nameView.setText(item.getBlockedUserFullname());
      // Only a verify value of exactly 1 puts the drawable at the right of the name. Any other
      // value clears the compound drawables, which a recycled row may still carry.
      if(item.getBlockedUserVerify() != 1) {
         holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      } else {
         holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131232454, 0);
      }

      if(item.getBlockedUserPhotoUrl().length() > 0) {
         ImageLoader loader = this.imageLoader;
         String photoUrl = item.getBlockedUserPhotoUrl();
         CircularImageView avatarView = holder.avatarView;
         // The same drawable serves as the placeholder while loading and as the image on error.
         ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView, 2131232451, 2131232451);
         loader.get(photoUrl, listener);
      } else {
         holder.avatarView.setImageResource(2131232451);
      }

      holder.badgeView.setVisibility(8);
      holder.timeView.setText(item.getTimeAgo());
      // A new remove listener is set at every bind because it holds the bound item.
      holder.removeButton.setOnClickListener(new BlacklistRemoveClickListener(this, item));
      return convertView;
   }
}
