/*
 * Handles the clicks of a profile screen according to an action code fixed at construction, so one
 * listener class serves many views. Each code either opens a link or another screen through
 * ProfileFragment, or queues a friend, follow or like request whose listeners are given the
 * fragment. The current profile is read on every click.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import th.tortanix.beechat.AddPhotoActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class ProfileActionListener implements View.OnClickListener {
    /**
     * Codes 0 to 9 pick a branch, and any other value opens the Facebook page.
     */
    public final int action;
    public final ProfileFragment profile;

    public ProfileActionListener(ProfileFragment fragment, int action) {
        this.action = action;
        profile = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        ProfileFragment fragment = profile;
        switch (action) {
            case 0:
                if (!fragment.profile.getInstagramPage().startsWith("https://") &&
                        !fragment.profile.getInstagramPage().startsWith("http://")) {
                    fragment.profile.setInstagramPage("http://" + fragment.profile.getInstagramPage());
                }
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fragment.profile.getInstagramPage()));
                fragment.startActivity(intent);
                break;
            case 1:
                fragment.openFriends(fragment.profile.getId());
                break;
            case 2:
                fragment.openLikes(fragment.profile.getId());
                break;
            case 3:
                // On one's own profile this opens account settings. For a friend it sends a
                // removal with the loading flag set, and for someone not yet followed it sends a
                // follow. A profile that is followed but is not a friend gets no action.
                if (App.getInstance().getId() == fragment.profile.getId()) {
                    fragment.openAccountSettings();
                } else if (fragment.profile.isFriend()) {
                    fragment.loading = true;
                    fragment.showProgress();
                    FriendRemoveRequest request = new FriendRemoveRequest(fragment, new RemoveFriendListener(fragment), new ProfileErrorListener(fragment));
                    App.getInstance().addToRequestQueue(request);
                } else if (!fragment.profile.isFollow()) {
                    fragment.showProgress();
                    FollowRequest request = new FollowRequest(fragment, new ProfileResponseListener(fragment), new ProfileErrorListener2(fragment));
                    App.getInstance().addToRequestQueue(request);
                }
                break;
            case 4:
                if (fragment.profile.getId() == App.getInstance().getId()) {
                    Intent intent2 = new Intent(fragment.getActivity(), AddPhotoActivity.class);
                    // Request code 11 identifies this launch when the result comes back.
                    fragment.startActivityForResult(intent2, 11);
                } else if (!fragment.profile.isInBlackList()) {
                    long id = fragment.profile.getId();
                    fragment.loading = true;
                    fragment.showProgress();
                    LikeRequest2 likeRequest2 = new LikeRequest2(new ProfileLikeResponseListener(fragment), new ProfileErrorHandler(fragment), id);
                    App.getInstance().addToRequestQueue(likeRequest2);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_blocked), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                fragment.openGifts(fragment.profile.getId());
                break;
            case 6:
                // Opens this app's system details page with request code 10001, plus a toast
                // asking the user to grant permissions there.
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                fragment.startActivityForResult(intent, 10001);
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.approve_permissions), Toast.LENGTH_SHORT).show();
                break;
            // Codes 7, 8 and 9 open the same screens as codes 1, 5 and 2.
            case 7:
                fragment.openFriends(fragment.profile.getId());
                break;
            case 8:
                fragment.openGifts(fragment.profile.getId());
                break;
            case 9:
                fragment.openLikes(fragment.profile.getId());
                break;
            default:
                // Applies the same scheme fix as code 0, here to the Facebook page.
                if (!fragment.profile.getFacebookPage().startsWith("https://") &&
                        !fragment.profile.getFacebookPage().startsWith("http://")) {
                    fragment.profile.setFacebookPage("http://" + fragment.profile.getFacebookPage());
                }
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fragment.profile.getFacebookPage()));
                fragment.startActivity(intent);
                break;
        }
    }

}
