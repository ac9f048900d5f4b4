/*
 * Opens ProfileActivity for the blocked user of a tapped blacklist row, passing that user's id as
 * the "profileId" extra. The row is found through the Integer tag that the adapter sets on the
 * view at every bind, so one listener serves whatever position a recycled view currently shows.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.model.BlacklistItem;

public final class BlacklistProfileClickListener implements View.OnClickListener {
   public final BlacklistAdapter adapter;
   public final int mode;

   public BlacklistProfileClickListener(BlacklistAdapter adapter, int mode) {
      this.mode = mode;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      // The adapter gives mode 0 to the avatar's listener and mode 1 to the name's, and both
      // branches do the same thing. A view without an Integer tag would fail the cast.
      switch(this.mode) {
      case 0:
         int position = ((Integer)view.getTag()).intValue();
         BlacklistAdapter adapter = this.adapter;
         BlacklistItem item = (BlacklistItem)adapter.items.get(position);
         Intent intent = new Intent(adapter.activity, ProfileActivity.class);
         intent.putExtra("profileId", item.getBlockedUserId());
         adapter.activity.startActivity(intent);
         break;
      default:
         int itemPosition = ((Integer)view.getTag()).intValue();
         BlacklistAdapter listAdapter = this.adapter;
         BlacklistItem blacklistItem = (BlacklistItem)listAdapter.items.get(itemPosition);
         Intent profileIntent = new Intent(listAdapter.activity, ProfileActivity.class);
         profileIntent.putExtra("profileId", blacklistItem.getBlockedUserId());
         listAdapter.activity.startActivity(profileIntent);
      }

   }
}
