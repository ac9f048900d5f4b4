/*
 * Handles clicks for several ComposeFragment buttons, and the mode fixed at construction picks the
 * action. Mode 0 opens WebViewActivity on a web page, mode 1 reloads, and mode 2 either opens the
 * file picker or, when a path is already selected, shows a confirmation dialog. Mode 3 toggles the
 * popup and soft keyboard, and any other value sends the user to the app's system settings page.
 * Every action reads and drives state held on the owning fragment, so the fragment must be
 * attached when a click arrives.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import th.tortanix.beechat.WebViewActivity;

public final class SettingsClickListener2 implements View.OnClickListener {
    // Selects which of the fragment's buttons this listener serves
    public final int mode;
    public final ComposeFragment owner;

    public SettingsClickListener2(ComposeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ComposeFragment fragment = this.owner;
                // The page address travels as the "url" extra and the title as "title"; the title
                // is read from the fragment's resources at click time.
                Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://chatapp.example/policies/ugc.html");
                intent.putExtra("title", fragment.getText(2131952246));
                fragment.startActivity(intent);
                return;
            case 1:
                this.owner.reload();
                return;
            case 2:
                // An empty selectedPath means nothing is chosen yet, so the picker path runs; any
                // non-empty value goes to the dialog branch.
                if (this.owner.filePath.length() == 0) {
                    // From API level 33 the picker opens without checking the storage-write
                    // permission; older releases check it first.
                    if (Build.VERSION.SDK_INT >= 33) {
                        this.owner.openPicker();
                        return;
                    } else if (ContextCompat.checkSelfPermission(this.owner.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        // Reached only on a release below 33 when checkSelfPermission returned
                        // non-zero, which means the permission is not granted. Whichever way this
                        // check goes, the same call with request code 1 follows, and the click
                        // returns without opening the picker.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this.owner.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ActivityCompat.requestPermissions(this.owner.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                            return;
                        } else {
                            ActivityCompat.requestPermissions(this.owner.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                            return;
                        }
                    } else {
                        // The permission is already granted on an older release, so the picker
                        // opens directly.
                        this.owner.openPicker();
                        return;
                    }
                } else {
                    // A selection exists, so a cancelable dialog is built. Its neutral button gets
                    // a DialogButtonListener2 and its positive button a ClickHandler bound to the
                    // owner with mode 0.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity());
                    builder.setTitle(this.owner.getText(2131951736));
                    builder.setMessage(this.owner.getText(2131952122));
                    builder.setCancelable(true);
                    builder.setNeutralButton(this.owner.getText(2131951680), new DialogButtonListener2(0));
                    builder.setPositiveButton(this.owner.getText(2131951736), new ClickHandler(this.owner, 0));
                    builder.show();
                    return;
                }
            case 3:
                ComposeFragment ref = this.owner;
                // Mode 3 acts as a toggle: a showing popup is simply dismissed, otherwise it is
                // shown at once over an open keyboard or opened together with the keyboard.
                if (!ref.pickerDialog.isShowing()) {
                    ComposeFragment host = ref;
                    // When the keyboard is open the popup shows at once and no keyboard is
                    // requested; both paths end by setting the same container background.
                    if (ref.pickerDialog.isKeyBoardOpen()) {
                        ref.pickerDialog.showAtBottom();
                        ref.container.setBackgroundResource(2131232061);
                        return;
                    }
                    // The field is made touch-focusable and focused before showSoftInput, because
                    // the input method shows only for a view that holds focus; flag 1 is
                    // SHOW_IMPLICIT.
                    ref.inputField.setFocusableInTouchMode(true);
                    ref.inputField.requestFocus();
                    ref.pickerDialog.showAtBottomPending();
                    ((InputMethodManager) host.getActivity().getSystemService("input_method")).showSoftInput(ref.inputField, 1);
                    ref.container.setBackgroundResource(2131232061);
                    return;
                }
                ref.pickerDialog.dismiss();
                return;
            default:
                ComposeFragment target = this.owner;
                // The package: URI names this app, so system settings opens on its own details
                // page. Request code 10001 lets the fragment recognize the return, and a toast
                // with a fragment string is shown alongside.
                target.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + target.getActivity().getPackageName())), 10001);
                Toast.makeText(target.getActivity(), target.getString(2131952160), 0).show();
                return;
        }
    }
}
