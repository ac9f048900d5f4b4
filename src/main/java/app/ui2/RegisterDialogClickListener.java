/*
 * Handles item taps in RegisterOnePageActivity's choice dialogs, where which tells the dialogs
 * apart: 0 is the photo-source dialog and every other value is the orientation list.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.compat.PermissionChecker;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterOnePageActivity;

public final class RegisterDialogClickListener implements DialogInterface.OnClickListener {
	public final int which;
	public final RegisterOnePageActivity activity;

	public RegisterDialogClickListener(final RegisterOnePageActivity activity, final int which) {
		super();
		this.which = which;
		this.activity = activity;
	}

	@Override
	public void onClick (final DialogInterface dialog, final int item) {
		final RegisterOnePageActivity activity = this.activity;
		switch (this.which) {
			default: {
				// Stores a 1-based orientation, so the first item (index 0) becomes 1; the error
				// text is hidden because a choice now exists.
				activity.sexOrientation = item + 1;
				activity.updateLabels();
				activity.errorText.setVisibility(View.GONE);
				return;
			}
			case 0: {
				final int default_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;
				activity.getClass();
				// Item 0 opens a chooser over apps that return an image; any other item takes the
				// camera route.
				if (item == 0) {
					final Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
					galleryIntent.setType("image/*");
					final Intent intent = Intent.createChooser(galleryIntent, activity.getText(R.string.gallery_selection_title));
					activity.galleryLauncher.launch(intent);
				}
				else {
					// 0 is PackageManager.PERMISSION_GRANTED. Without it, the CAMERA permission
					// request is launched and the camera is not opened here.
					if (PermissionChecker.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
						activity.openCamera();
						return;
					}
					activity.locationPermissionLauncher.launch("android.permission.CAMERA");
				}
			}
		}
	}
}
