/*
 * Handles choices from two profile dialogs. Kind 0 blocks the shown account. Any other kind
 * handles the photo menu built by ProfileActionClickListener, where choice 0 opens the photo full
 * size and choice 1 starts picking a new photo.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import th.tortanix.beechat.PhotoViewActivity;
import th.tortanix.beechat.app.App;

public final class PhotoOptionsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ProfileFragment owner;

    public PhotoOptionsClickListener(ProfileFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProfileFragment owner = this.owner;
        switch (kind) {
            case 0: {
                // The progress state is set before the block request is queued; the outcome goes
                // to ActionResponseListener or FailureErrorListener.
                owner.loading = true;
                owner.showProgress();
                BlockAccountRequest request = new BlockAccountRequest(owner, new ActionResponseListener(owner), new FailureErrorListener(owner));
                App.getInstance().addToRequestQueue(request);
                break;
            }
            default: {
                int mode = ProfileFragment.defaultMode;
                if (which == 0) {
                    // Create intent to show the selected photo in a full-size view
                    Intent intent = new Intent(owner.getActivity(), PhotoViewActivity.class);
                    // Pass the image URL
                    intent.putExtra("imgUrl", owner.profile.getNormalPhotoUrl());
                    owner.startActivity(intent);
                } else if (which == 1) {
                    // Indexes other than 0 and 1 are ignored, so the menu order must stay "view"
                    // then "change".
                    owner.startPhotoPick();
                }
                break;
            }
        }
    }
}
