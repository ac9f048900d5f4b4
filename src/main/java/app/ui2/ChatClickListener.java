/*
 * Click handler for ChatFragment's controls, kind naming the control: 0 the gallery button (asks
 * for read access first), 1 the emoji button (opens or closes the emoji popup), 2 the message
 * field (closes the actions and sticker panels), 3 the snackbar's settings action, 4 the sticker
 * button, 5 the camera button, 6 the actions toggle and 7 the send button.
 */
package app.ui2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import th.tortanix.beechat.R;

public final class ChatClickListener implements View.OnClickListener {
    public final ChatFragment fragment;
    /**
     * Selects the branch in onClick; 7, and any value outside 0-6, falls to the default branch,
     * which sends the message.
     */
    public final int kind;

    public ChatClickListener(ChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Acts on the fragment at once for the kind given; every case ends in return, so no case falls
     * through into the next.
     */
    @Override
    public void onClick(View v) {
        ChatFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                // Request codes 101 and 1 match the two branches of onRequestPermissionsResult.
                boolean tiramisu = Build.VERSION.SDK_INT >= 33;
                // From API 33 on, reading images needs READ_MEDIA_IMAGES instead of the storage
                // permission, so the request code follows the same split.
                String permission = tiramisu ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
                // With the permission already granted the chooser opens at once; otherwise the
                // permission result decides what happens next.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    fragment.showImageChooser();
                } else {
                    fragment.requestPermissions(new String[]{permission}, tiramisu ? 101 : 1);
                }
                return;
            }
            case 1:
                // A tap while the popup is showing only dismisses it.
                if (!fragment.attachPopup.isShowing()) {
                    // With the keyboard already open the popup can show straight away; otherwise
                    // the field takes focus, the popup is queued with showAtBottomPending and the
                    // keyboard is opened.
                    if (fragment.attachPopup.isKeyBoardOpen()) {
                        fragment.attachPopup.showAtBottom();
                    } else {
                        fragment.messageInput.setFocusableInTouchMode(true);
                        fragment.messageInput.requestFocus();
                        fragment.attachPopup.showAtBottomPending();
                        fragment.showKeyboard(fragment.messageInput);
                    }
                    fragment.attachButton.setBackgroundResource(R.drawable.embed_holo);
                } else {
                    fragment.attachPopup.dismiss();
                }
                return;
            case 2:
                // Both panels are checked on their own, so tapping the field closes whichever is
                // open, or both.
                if (fragment.actionsVisible) fragment.hideActions();
                if (fragment.stickersVisible) fragment.hideStickers();
                return;
            case 3: {
                // Opens the system details page of this app, named by its package.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
                fragment.startActivity(intent);
                return;
            }
            case 4:
                if (fragment.stickersVisible) {
                    fragment.hideStickers();
                } else {
                    fragment.showStickers();
                }
                return;
            case 5: {
                // The camera writes msg.jpg in the image directory, which request 7 then reads.
                File file = new File(fragment.getImageDirectory(), "msg.jpg");
                // The content URI's authority is the package name plus ".fileprovider"; the grant
                // flags below let the camera app write the photo through it.
                Uri uri = FileProvider.getUriForFile(fragment.requireContext(),
                        fragment.requireContext().getPackageName() + ".fileprovider", file);
                // Kept on the fragment because, with EXTRA_OUTPUT set, the photo lands at this URI
                // rather than in the returned intent.
                fragment.cameraImageUri = uri;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                fragment.startActivityForResult(intent, 7);
                return;
            }
            case 6:
                // Three-way toggle: with stickers open it closes them; else with actions open it
                // closes those; else it opens the actions, swaps the toggle's background and hides
                // the keyboard.
                if (fragment.stickersVisible) {
                    fragment.hideStickers();
                } else if (fragment.actionsVisible) {
                    fragment.hideActions();
                } else {
                    fragment.actionsVisible = true;
                    fragment.actionsContainer.setVisibility(View.VISIBLE);
                    fragment.toggleButton.setBackgroundResource(R.drawable.btn_toggle_keyboard_chat_background);
                    fragment.hideKeyboard();
                }
                return;
            default:
                // Sending counts against the message quota, which runWithQuota checks first.
                fragment.runWithQuota(new ChatActionRunnable(fragment, 1));
        }
    }
}
