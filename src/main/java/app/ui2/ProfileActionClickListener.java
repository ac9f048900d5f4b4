/*
 * Handles the three action controls on a profile screen. Kind 0 opens gift sending, kind 1 opens a
 * chat, and any other kind handles the photo. The chat path checks messaging permission and
 * blacklist status before starting ChatActivity with the profile's details. The photo path lets
 * the owner view or replace their own photo and lets others view it when one exists. It works with
 * PhotoOptionsClickListener, which handles the owner's view-or-change menu.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import th.tortanix.beechat.ChatActivity;
import th.tortanix.beechat.PhotoViewActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import helper.GiftUtils;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileFragment owner;

    public ProfileActionClickListener(ProfileFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment owner = this.owner;
        switch (kind) {
            case 0: {
                int mode = ProfileFragment.defaultMode;
                GiftUtils.openSendGift(owner.getActivity(), owner.profile.getId());
                break;
            }
            case 1: {
                // Messaging is allowed when allowMessages is non-zero or the users are friends. If
                // neither holds, an "action disabled" toast is shown.
                if (owner.profile.getAllowMessages() != 0 || owner.profile.isFriend()) {
                    // Even when messaging is allowed, a profile in the blacklist gets a "cannot
                    // send" toast and no chat is opened.
                    if (owner.profile.isInBlackList()) {
                        Toast.makeText(owner.getActivity(), owner.getString(R.string.action_can_not_send), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(owner.getActivity(), ChatActivity.class);
                        // chatId is always 0 here. The profile id, the push registration ids and
                        // the display fields give ChatActivity everything it needs to address the
                        // other user.
                        intent.putExtra("chatId", 0);
                        intent.putExtra("profileId", owner.profile.getId());
                        intent.putExtra("withProfile", owner.profile.getFullname());
                        intent.putExtra("with_android_fcm_regId", owner.profile.get_android_fcm_regId());
                        intent.putExtra("with_ios_fcm_regId", owner.profile.get_iOS_fcm_regId());
                        intent.putExtra("with_user_username", owner.profile.getUsername());
                        intent.putExtra("with_user_fullname", owner.profile.getFullname());
                        intent.putExtra("with_user_photo_url", owner.profile.getNormalPhotoUrl());
                        intent.putExtra("with_user_state", owner.profile.getState());
                        intent.putExtra("with_user_verified", owner.profile.getVerify());
                        // Request code 7 is used, so the fragment's onActivityResult sees the
                        // result under that code.
                        owner.startActivityForResult(intent, 7);
                    }
                } else {
                    Toast.makeText(owner.getActivity(), owner.getString(R.string.action_disabled), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                // This branch is taken only when the shown profile is the signed-in user's own.
                if (owner.profile.getId() == App.getInstance().getId()) {
                    // With no photo, or an empty URL, nothing can be viewed, so the picker opens
                    // directly.
                    if (owner.profile.getNormalPhotoUrl() == null || owner.profile.getNormalPhotoUrl().length() <= 0) {
                        owner.startPhotoPick();
                    } else {
                        // The item order must match PhotoOptionsClickListener, where index 0 means
                        // view and 1 means change.
                        CharSequence[] items = new CharSequence[]{owner.getString(R.string.view_photo), owner.getString(R.string.change_photo)};
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireActivity());
                        PhotoOptionsClickListener listener = new PhotoOptionsClickListener(owner, 1);
                        builder.setItems(items, listener);
                        builder.show();
                    }
                } else if (owner.profile.getNormalPhotoUrl() != null && owner.profile.getNormalPhotoUrl().length() > 0) {
                    Intent intent = new Intent(owner.getActivity(), PhotoViewActivity.class);
                    intent.putExtra("imgUrl", owner.profile.getNormalPhotoUrl());
                    owner.startActivity(intent);
                }
                break;
            }
        }
    }
}
