/*
 * Handles item taps in RegisterOnePageActivity's choice dialogs, where which tells the dialogs
 * apart: 0 is the photo-source dialog and every other value is the orientation list.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.core.content.PermissionChecker;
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
				activity.sexOri = item + 1;
				activity.updateTexts();
				activity.f_error.setVisibility(View.GONE);
				return;
			}
			case 0: {
				final int default_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;
				activity.getClass();
				// Item 1, the gallery (listed after the camera), opens a chooser over apps that
				// return an image; any other item takes the camera route.
				if (item == 1) {
					final Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
					galleryIntent.setType("image/*");
					final Intent intent = Intent.createChooser(galleryIntent, activity.getText(R.string.gallery_selection_title));
					activity.takeshot_result.launch(intent);
				}
				else {
					// 0 is PackageManager.PERMISSION_GRANTED. Without it, the CAMERA permission
					// request is launched and the camera is not opened here.
					if (PermissionChecker.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
						activity.openCamera();
						return;
					}
					activity.filePicker.launch("android.permission.CAMERA");
				}
			}
		}
	}
}
