/*
 * Shows the signed-in user's home screen: cover, photo, name, verification and status icons,
 * badges for new friends, matches and guests, and a grid of menu tiles. onCreate takes the shared
 * image loader from App, and onCreateView looks up the views, wires each tile and fills the
 * screen. onResume fills it again. All displayed data is read from App at each refresh rather than
 * stored here.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import app.clicks.ClickDispatcher;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class HomeFragment extends Fragment implements AppConstants {

    /**
     * These view fields are null until onCreateView has run, so refreshUi must not be called
     * before it.
     */
    public ImageView newFriendsBadge, newMatchesBadge, guestsBadge, coverView,
    statusIcon;
    public TextView nameView, subtitleView;
    public CircularImageView photoView, verifiedBadge;
    /**
     * Each tile is wired in onCreateView with an index that must match HomeMenuListener's switch.
     */
    public MaterialRippleLayout profileButton, galleryButton,
    friendsButton, matchesButton, guestsButton, likesButton,
    likedButton, upgradesButton, settingsButton,
    promoButton;
    public ImageLoader imageLoader;

    public final void refreshUi() {
        // All three badges are hidden first, so a count that has dropped to zero since the last
        // refresh no longer shows its badge.
        newFriendsBadge.setVisibility(View.GONE);
        newMatchesBadge.setVisibility(View.GONE);
        guestsBadge.setVisibility(View.GONE);
        /** Show New Friends Badge**/
        if (App.getInstance().getNewFriendsCount() != 0) {
            newFriendsBadge.setVisibility(View.VISIBLE);
        }
        /** Show New Matches Badge**/
        if (App.getInstance().getNewMatchesCount() != 0) {
            newMatchesBadge.setVisibility(View.VISIBLE);
        }
        /** Show Guests Badge**/
        if (App.getInstance().getGuestsCount() != 0) {
            guestsBadge.setVisibility(View.VISIBLE);
        }
        /** Display User Cover**/
        if (App.getInstance().getCoverUrl() == null ||
                App.getInstance().getCoverUrl().length() <= 0) {
            coverView.setImageResource(R.drawable.bg_cover);
        } else {
            imageLoader.get(App.getInstance().getCoverUrl(),
                    ImageLoader.getImageListener(coverView, R.drawable.bg_cover, R.drawable.bg_cover));
        }
        /** Display User Photo**/
        if (App.getInstance().getPhotoUrl() == null ||
                App.getInstance().getPhotoUrl().length() <= 0) {
            photoView.setImageResource(R.drawable.person_image_empty);
        } else {
            // Download User Photo
            imageLoader.get(App.getInstance().getPhotoUrl(),
                    ImageLoader.getImageListener(photoView, R.drawable.person_image_empty, R.drawable.person_image_empty));
        }
        /** Show User Verification Badge**/
        if (App.getInstance().getVerify() == 1) {
            verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            verifiedBadge.setVisibility(View.GONE);
        }
        /** Display User Name**/
        nameView.setText(App.getInstance().getFullname());
        subtitleView.setText(App.getInstance().getFullname());
        //** Display User Online Status **//
        statusIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the view is created, because refreshUi in onCreateView uses it.
        imageLoader = App.getInstance().getImageLoader();
        /** Menu Items**/
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Requires an attached activity, since getActivity is used directly.
        getActivity().setTitle(R.string.string_253);
        /** Get Controls **/
        profileButton = rootView.findViewById(R.id.profile);
        subtitleView = rootView.findViewById(R.id.profileName);
        galleryButton = rootView.findViewById(R.id.gallery);
        friendsButton = rootView.findViewById(R.id.friends);
        matchesButton = rootView.findViewById(R.id.matches);
        guestsButton = rootView.findViewById(R.id.guests);
        likesButton = rootView.findViewById(R.id.likes);
        likedButton = rootView.findViewById(R.id.liked);
        upgradesButton = rootView.findViewById(R.id.upgrades);
        settingsButton = rootView.findViewById(R.id.settings);
        promoButton = rootView.findViewById(R.id.promoLayout);
        // Badges
        newFriendsBadge = rootView.findViewById(R.id.badgeFriends);
        newMatchesBadge = rootView.findViewById(R.id.badgeMatches);
        guestsBadge = rootView.findViewById(R.id.badgeGuests);
        // Photos
        photoView = rootView.findViewById(R.id.photo);
        verifiedBadge = rootView.findViewById(R.id.verifiedBadge);
        nameView = rootView.findViewById(R.id.fullname);
        statusIcon = rootView.findViewById(R.id.statusIcon);
        coverView = rootView.findViewById(R.id.cover);
        /** Open Profile **/
        profileButton.setOnClickListener(new HomeMenuListener(this, 0));
        /** Open Gallery **/
        galleryButton.setOnClickListener(new HomeMenuListener(this, 1));
        /** Open Friends **/
        friendsButton.setOnClickListener(new HomeMenuListener(this, 2));
        /** Open Matches **/
        matchesButton.setOnClickListener(new HomeMenuListener(this, 3));
        /** Open Guests **/
        guestsButton.setOnClickListener(new HomeMenuListener(this, 4));
        /** Open Likes **/
        likesButton.setOnClickListener(new HomeMenuListener(this, 5));
        /** Open Liked **/
        likedButton.setOnClickListener(new HomeMenuListener(this, 6));
        /** Open Upgrades **/
        upgradesButton.setOnClickListener(new HomeMenuListener(this, 7));
        /** Open Settings **/
        settingsButton.setOnClickListener(new HomeMenuListener(this, 8));
        // The promo tile goes through ClickDispatcher rather than HomeMenuListener.
        promoButton.setOnClickListener(new ClickDispatcher(this, 18));
        /** Update UI with Latest User Data**/
        refreshUi();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        /** Update UI with Latest User Data**/
        refreshUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {}

}
