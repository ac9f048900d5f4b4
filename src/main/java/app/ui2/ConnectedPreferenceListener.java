/*
 * Preference change listener that sends an allow-calls setting to the server. When offline, it
 * shows a connection-error toast and returns false, so the preference keeps its old value. When
 * online, it parses the new value as an int, marks the fragment as loading, shows progress and
 * queues an AllowCallsRequest built with an AllowCallsSuccessListener and a mode-1
 * DispatchingCallback, both of which receive the fragment.
 */
package app.ui2;

import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

import app.tasks2.AllowCallsSuccessListener;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class ConnectedPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment2 fragment;

    public ConnectedPreferenceListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsFragment2 settingsFragment2 = this.fragment;
        boolean result;
        if (!App.getInstance().isConnected()) {
            Context applicationContext = settingsFragment2.getActivity().getApplicationContext();
            Toast.makeText(applicationContext, settingsFragment2.getText(R.string.connection_error), Toast.LENGTH_SHORT).show();
            result = false;
        } else {
            // The new value must be an integer string; anything else throws NumberFormatException.
            int value = Integer.parseInt(newValue.toString());
            settingsFragment2.loading = true;
            settingsFragment2.showProgress();
            App.getInstance().addToRequestQueue(new AllowCallsRequest(new AllowCallsSuccessListener(settingsFragment2, value), new DispatchingCallback(settingsFragment2, 1), value));

            result = true;
        }
        return result;
    }

}
