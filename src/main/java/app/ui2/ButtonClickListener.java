/*
 * Serves several buttons of a ClickTarget with one class, choosing the behaviour from the action
 * number given at construction. Action 0 opens the policy page in WebViewActivity and 1 uploads
 * the post. Action 2 picks an image, or asks before retaking one, and 3 toggles the emoji panel.
 * Any other number opens this app's system settings page.
 */
package app.ui2;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import th.tortanix.beechat.R;
import th.tortanix.beechat.WebViewActivity;

public final class ButtonClickListener implements View.OnClickListener {
	public final int action;
	public final PhotoPostFragment owner;

	public ButtonClickListener(PhotoPostFragment owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0: {
				PhotoPostFragment fragment = owner;
				// WebViewActivity receives the page address and the title through the url and
				// title extras.
				Intent intent = new Intent(view.getContext(), WebViewActivity.class);
				intent.putExtra("url", "https://service.example/policies/ugc.html");
				intent.putExtra("title", fragment.getText(R.string.policy));
				fragment.startActivity(intent);
				return;
			}
			case 1: {
				PhotoPostFragment fragment = owner;
				fragment.uploadPost();
				return;
			}
			case 2: {
				PhotoPostFragment fragment = owner;
				// An empty filePath means no image has been chosen yet, so the chooser path is
				// taken; otherwise the user must confirm a retake.
				if (fragment.filePath.length() == 0) {
					// From API 33 the chooser opens without the storage permission; below that,
					// WRITE_EXTERNAL_STORAGE is requested with request code 1 when it is not
					// granted.
					if (Build.VERSION.SDK_INT >= 33) {
						fragment.showImageChooser();
					} else if (ContextCompat.checkSelfPermission(fragment.getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						boolean storageRequested = ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), WRITE_EXTERNAL_STORAGE);
						if (storageRequested) {
							ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
						} else {
							ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
						}
					} else {
						fragment.showImageChooser();
					}
				} else {
					// The dialog can be cancelled; the neutral button goes to SessionCallback and
					// the retake button to ClickHandler with action 1.
					AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
					builder.setTitle(fragment.getText(R.string.retake));
					builder.setMessage(fragment.getText(R.string.confirm_image_retake));
					builder.setCancelable(true);
					builder.setNeutralButton(fragment.getText(R.string.cancel), new DialogButtonListener2(1));
					builder.setPositiveButton(fragment.getText(R.string.retake), new ClickHandler(fragment, 1));
					builder.show();
				}
				return;
			}
			case 3: {
				PhotoPostFragment fragment = owner;
				// When the picker dialog is showing, a tap only dismisses it; otherwise it shows
				// the emoji panel over an open keyboard, or opens the keyboard with the panel.
				if (!fragment.pickerDialog.isShowing()) {
					if (fragment.pickerDialog.isKeyBoardOpen()) {
						fragment.pickerDialog.showAtBottom();
						fragment.mediaButton.setBackgroundResource(R.drawable.emoji_smiley);
					} else {
						// The caption must take focus before showSoftInput, because the input
						// method attaches to the focused view.
						fragment.captionInput.setFocusableInTouchMode(true);
						fragment.captionInput.requestFocus();
						fragment.pickerDialog.showAtBottomPending();
						((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.captionInput, InputMethodManager.SHOW_IMPLICIT);
						fragment.mediaButton.setBackgroundResource(R.drawable.emoji_smiley);
					}
				} else {
					fragment.pickerDialog.dismiss();
				}
				return;
			}
			default: {
				PhotoPostFragment fragment = owner;
				// The package URI opens this app's details page in system settings; the result
				// comes back with request code 10001, and a toast explains what to grant.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.getActivity().getPackageName()));
				fragment.startActivityForResult(intent, 10001);
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.permit_giving), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
