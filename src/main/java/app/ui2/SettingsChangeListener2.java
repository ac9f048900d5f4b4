/*
 * One listener class serves six preference switches, chosen by type. Types 0 to 3 and any other
 * value turn the new Boolean into 1 or 0 in optionOne to optionFour, or optionFive. They then call
 * saveSettings when online or show a toast when offline, and always return true so the preference
 * keeps its new state. Type 4 is the safe search switch: turning it on takes effect at once in
 * App, while turning it off returns false and asks for confirmation through
 * SafeSearchDialogListener.
 */
package app.ui2;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.Toast;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class SettingsChangeListener2 implements Preference.OnPreferenceChangeListener {

    /**
     * Fixed at construction: 4 selects safe search, and any value outside 0 to 4 lands on
     * optionFive.
     */
    public final int type;
    public final SettingsFragment3 mFragment;

    public SettingsChangeListener2(SettingsFragment3 settingsFragment3, int m) {
        this.type = m;
        this.mFragment = settingsFragment3;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (type) {
            case 0:
                // A non-Boolean value changes nothing but is still accepted by returning true.
                if (obj instanceof Boolean) {
                    boolean booleanValue = ((Boolean) obj).booleanValue();

                    SettingsFragment3 settingsFragment3 = this.mFragment;
                    if (booleanValue) {
                        // The option fields hold ints: 1 for checked and 0 for unchecked.
                        settingsFragment3.optionOne = 1;
                    } else {
                        settingsFragment3.optionOne = 0;
                    }
                    // When offline the field keeps the new value but saveSettings is not called.
                    // Returning true still lets the switch show the change.
                    if (App.getInstance().isConnected()) {
                        settingsFragment3.saveSettings();
                    } else {
                        Toast.makeText(settingsFragment3.getActivity().getApplicationContext(), settingsFragment3.getText(2131952494), 0).show();
                    }
                }
                return true;
            case 1:
                if (obj instanceof Boolean) {
                    boolean booleanValue = ((Boolean) obj).booleanValue();

                    SettingsFragment3 settingsFragment3 = this.mFragment;
                    if (booleanValue) {
                        settingsFragment3.optionTwo = 1;
                    } else {
                        settingsFragment3.optionTwo = 0;
                    }
                    if (App.getInstance().isConnected()) {
                        settingsFragment3.saveSettings();
                    } else {
                        Toast.makeText(settingsFragment3.getActivity().getApplicationContext(), settingsFragment3.getText(2131952494), 0).show();
                    }
                }
                return true;
            case 2:
                if (obj instanceof Boolean) {
                    boolean booleanValue = ((Boolean) obj).booleanValue();

                    SettingsFragment3 settingsFragment3 = this.mFragment;
                    if (booleanValue) {
                        settingsFragment3.optionThree = 1;
                    } else {
                        settingsFragment3.optionThree = 0;
                    }
                    if (App.getInstance().isConnected()) {
                        settingsFragment3.saveSettings();
                    } else {
                        Toast.makeText(settingsFragment3.getActivity().getApplicationContext(), settingsFragment3.getText(2131952494), 0).show();
                    }
                }
                return true;
            case 3:
                if (obj instanceof Boolean) {
                    boolean booleanValue = ((Boolean) obj).booleanValue();

                    SettingsFragment3 settingsFragment3 = this.mFragment;
                    if (booleanValue) {
                        settingsFragment3.optionFour = 1;
                    } else {
                        settingsFragment3.optionFour = 0;
                    }
                    if (App.getInstance().isConnected()) {
                        settingsFragment3.saveSettings();
                    } else {
                        Toast.makeText(settingsFragment3.getActivity().getApplicationContext(), settingsFragment3.getText(2131952494), 0).show();
                    }
                }
                return true;
            case 4:
                // z stays false unless safe search is being turned on, so both the off case and a
                // non-Boolean value are refused.
                boolean z = false;
                if (obj instanceof Boolean) {
                    boolean booleanValue = ((Boolean) obj).booleanValue();

                    SettingsFragment3 settingsFragment3 = this.mFragment;
                    // Turning safe search on needs no confirmation. App is updated first, then the
                    // toast is shown, and returning true lets the preference show checked.
                    if (booleanValue) {
                        App.getInstance().setSafeSearch(true);
                        Toast.makeText(settingsFragment3.getActivity().getApplicationContext(), settingsFragment3.getText(2131952519), 0).show();
                        z = true;
                    } else {
                        // Turning safe search off needs confirmation; the dialog sets the checkbox state
                        new AlertDialog.Builder(settingsFragment3.getActivity())
                                .setTitle(R.string.settings_enable_safesearch)
                                .setMessage(R.string.settings_enable_desc)
                                .setPositiveButton(R.string.common_button_yes, new SafeSearchDialogListener(this, 0))
                                .setNegativeButton(R.string.common_button_no, new SafeSearchDialogListener(this, 1)).show();
                    }
                }
                // Returning false leaves the checkbox as it was until a dialog button sets it.
                return z;
            default:
                // Also reached by any unexpected type value, which therefore writes optionFive.
                if (obj instanceof Boolean) {
                    boolean booleanValue = ((Boolean) obj).booleanValue();

                    SettingsFragment3 settingsFragment3 = this.mFragment;
                    if (booleanValue) {
                        settingsFragment3.optionFive = 1;
                    } else {
                        settingsFragment3.optionFive = 0;
                    }
                    if (App.getInstance().isConnected()) {
                        settingsFragment3.saveSettings();
                    } else {
                        Toast.makeText(settingsFragment3.getActivity().getApplicationContext(), settingsFragment3.getText(2131952494), 0).show();
                    }
                }
                return true;
        }
    }
}
