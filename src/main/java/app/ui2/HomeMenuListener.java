/*
 * Opens one of the home screen's destinations when a menu tile is tapped, chosen by the fixed
 * index given at construction. HomeFragment creates one instance per tile with indexes 0 to 8, so
 * this switch and that wiring must keep the same numbering. Every branch uses the fragment's
 * activity as the Intent context, so a tap works only while the fragment is attached.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import th.tortanix.beechat.FriendsActivity;
import th.tortanix.beechat.GalleryActivity;
import th.tortanix.beechat.GuestsActivity;
import th.tortanix.beechat.LikedActivity;
import th.tortanix.beechat.LikesActivity;
import th.tortanix.beechat.MatchesActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.SettingsActivity;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;

public final class HomeMenuListener implements View.OnClickListener {

    public final HomeFragment fragment;
    /**
     * Selects the destination. Any value outside 0 to 7 falls through to the settings screen,
     * which is how HomeFragment's index 8 is handled.
     */
    public final int menuIndex;

    public HomeMenuListener(HomeFragment fragment, int menuIndex) {
        this.menuIndex = menuIndex;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (menuIndex) {
            case 0:
                Intent profileIntent = new Intent(fragment.getActivity(), ProfileActivity.class);
                // The signed-in user's own id from App is passed, so the profile opens on the
                // current user.
                profileIntent.putExtra("profileId", App.getInstance().getId());
                fragment.getActivity().startActivity(profileIntent);
                break;
            case 1:
                Intent galleryIntent = new Intent(fragment.getActivity(), GalleryActivity.class);
                galleryIntent.putExtra("profileId", App.getInstance().getId());
                fragment.getActivity().startActivity(galleryIntent);
                break;
            case 2:
                Intent friendsIntent = new Intent(fragment.getActivity(), FriendsActivity.class);
                friendsIntent.putExtra("profileId", App.getInstance().getId());
                fragment.startActivity(friendsIntent);
                break;
            case 3:
                Intent matchesIntent = new Intent(fragment.getActivity(), MatchesActivity.class);
                matchesIntent.putExtra("profileId", App.getInstance().getId());
                fragment.startActivity(matchesIntent);
                break;
            case 4:
                Intent guestsIntent = new Intent(fragment.getActivity(), GuestsActivity.class);
                // The guests screen gets no id extra, unlike the branches around it.
                fragment.startActivity(guestsIntent);
                break;
            case 5:
                Intent likesIntent = new Intent(fragment.getActivity(), LikesActivity.class);
                likesIntent.putExtra("profileId", App.getInstance().getId());
                fragment.startActivity(likesIntent);
                break;
            case 6:
                Intent likedIntent = new Intent(fragment.getActivity(), LikedActivity.class);
                // The same own id is sent here under the key "itemId" rather than "profileId", so
                // the receiving screen must read that key.
                likedIntent.putExtra("itemId", App.getInstance().getId());
                fragment.startActivity(likedIntent);
                break;
            case 7:
                Intent upgradesIntent = new Intent(fragment.getActivity(), UpgradesActivity.class);
                // Upgrades and settings (below) also start with no extras.
                fragment.startActivity(upgradesIntent);
                break;
            default:
                Intent settingsIntent = new Intent(fragment.getActivity(), SettingsActivity.class);
                fragment.startActivity(settingsIntent);
                break;
        }
    }

}
