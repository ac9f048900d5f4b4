/*
 * Click listener for ItemDetailFragment views, with the action chosen by mode. Modes 0 and 1 both
 * open ProfileActivity for the item's author, passing getFromUserId() as "profileId". Any other
 * mode opens LikersActivity with the item's id as "itemId". Each branch returns early when the
 * fragment is detached, because getActivity() would then be null.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import th.tortanix.beechat.LikersActivity;
import th.tortanix.beechat.ProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final int mode;
    public final ItemDetailFragment fragment;

    public ProfileClickListener(ItemDetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ItemDetailFragment itemDetailFragment = this.fragment;
                if (!itemDetailFragment.isAdded()) return;

                Intent intent = new Intent(itemDetailFragment.getActivity(), ProfileActivity.class);
                intent.putExtra("profileId", itemDetailFragment.item.getFromUserId());
                itemDetailFragment.startActivity(intent);
                break;
            }
            // Behaves exactly like mode 0: it also opens the author's profile.
            case 1: {
                ItemDetailFragment itemDetailFragment = this.fragment;
                if (!itemDetailFragment.isAdded()) return;

                Intent intent = new Intent(itemDetailFragment.getActivity(), ProfileActivity.class);
                intent.putExtra("profileId", itemDetailFragment.item.getFromUserId());
                itemDetailFragment.startActivity(intent);
                break;
            }
            default: {
                ItemDetailFragment itemDetailFragment = this.fragment;
                if (!itemDetailFragment.isAdded()) return;

                Intent likersIntent = new Intent(itemDetailFragment.getActivity(), LikersActivity.class);
                // The extra comes from getId(), not getFromUserId(), so the likers list is for
                // this item rather than for its author.
                likersIntent.putExtra("itemId", itemDetailFragment.item.getId());
                itemDetailFragment.startActivity(likersIntent);//Starts the activity
            }
        }
    }
}
