/*
 * Button handler for the dialog that SettingsChangeListener2 shows when safe search is switched
 * off. Type 0, the yes button, turns safe search off in App, unchecks safeSearchCheckBox and shows
 * a toast. Any other type, the no button, checks the box again. The preference change itself was
 * refused, so these calls are what set the checkbox.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import th.tortanix.beechat.app.App;

public final class SafeSearchDialogListener implements DialogInterface.OnClickListener {

    public final int type;
    public final SettingsChangeListener2 mListener;

    public SafeSearchDialogListener(SettingsChangeListener2 settingsChangeListener2, int m) {
        this.type = m;
        this.mListener = settingsChangeListener2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (type) {
            case 0:
                SettingsChangeListener2 changeListener2 = this.mListener;
                App.getInstance().setSafeSearch(false);
                changeListener2.mFragment.safeSearchCheckBox.setChecked(false);
                Toast.makeText(changeListener2.mFragment.getActivity().getApplicationContext(), changeListener2.mFragment.getText(2131952519), 0).show();
                return;
            default:
                this.mListener.mFragment.safeSearchCheckBox.setChecked(true);
                return;
        }
    }
}
