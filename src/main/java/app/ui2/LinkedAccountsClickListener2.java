/*
 * Opens LinkedAccountsActivity when the linked-accounts preference in SettingsFragment2 is tapped,
 * starting it from that fragment.
 */
package app.ui2;

import android.content.Intent;
import android.preference.Preference;

import th.tortanix.beechat.LinkedAccountsActivity;

public final class LinkedAccountsClickListener2 implements Preference.OnPreferenceClickListener
{
    public final SettingsFragment2 fragment;

    public LinkedAccountsClickListener2(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(fragment.getActivity(), LinkedAccountsActivity.class);

        fragment.startActivity(intent);

        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
