/*
 * The push notification settings: one switch each for messages, likes, matches, guests, gifts and
 * followers, set from the values App holds. A flip goes through SettingsToggleListener, which
 * stores the choice in the matching ...Setting field, sets loading and calls refreshSettings
 * before it queues the request that sends that field. The reply's listener stores the server's
 * value in App and in the switch and the matching allow... field; every listener clears loading
 * and ends with one of the refresh or hide methods below, which all redraw through
 * refreshSettings. The fragment is retained, and loading is saved so a recreated screen shows the
 * dialog again.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;

import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class SettingsFragment extends PreferenceFragment implements AppConstants {

    public SwitchPreference allowMessagesToggle;
    /**
     * The likes switch.
     */
    public SwitchPreference allowSwitch;
    public SwitchPreference matchesSwitch;
    public TwoStatePreference allowGuestsPreference;
    public SwitchPreference allowGiftsToggle;
    public SwitchPreference allowFollowersSwitch;

    public ProgressDialog progressDialog;

    /**
     * The choices SettingsToggleListener stores, 1 for on and 0 for off; each request sends its
     * own one.
     */
    public int messagesSetting;
    public int likesSetting;
    public int matchesSetting;
    public int guestsSetting;
    public int giftsSetting;
    public int followersSetting;

    /**
     * The values the server last confirmed, 1 for on and 0 for off, kept by the reply listeners
     * together with the switches; state is the likes value.
     */
    public int allowMessagesGCM;
    public int state;
    public int allowMatchesGCM;
    public int allowGuestsState;
    public int allowGifts;
    public int allowFollowersGCM;

    /**
     * True from the moment a change is sent until its listener has the reply.
     */
    public Boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.text_loading));
        progressDialog.setCancelable(false);

        addPreferencesFromResource(R.xml.pref_notifications);

        allowMessagesToggle = (SwitchPreference) findPreference("allowMessagesGCM");
        allowSwitch = (SwitchPreference) findPreference("allowLikesGCM");
        matchesSwitch = (SwitchPreference) findPreference("allowMatchesGCM");
        allowGuestsPreference = (TwoStatePreference) findPreference("allowGuestsGCM");
        allowGiftsToggle = (SwitchPreference) findPreference("allowGiftsGCM");
        allowFollowersSwitch = (SwitchPreference) findPreference("allowFollowersGCM");

        // The kinds are SettingsToggleListener's: 0 guests, 1 matches, 2 likes, 3 followers, 4
        // messages and 5 gifts.
        allowGuestsPreference.setOnPreferenceChangeListener(new SettingsToggleListener(this, 0));
        matchesSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, 1));
        allowSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, 2));
        allowFollowersSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, 3));
        allowMessagesToggle.setOnPreferenceChangeListener(new SettingsToggleListener(this, 4));
        allowGiftsToggle.setOnPreferenceChangeListener(new SettingsToggleListener(this, 5));

        App app = App.getInstance();
        // Only 1 counts as on; any other stored value shows the switch off and keeps 0.
        allowMessagesGCM = messagesSetting = app.getAllowMessagesGCM() == 1 ? 1 : 0;
        state = likesSetting = app.getAllowLikesGCM() == 1 ? 1 : 0;
        allowMatchesGCM = matchesSetting = app.getAllowMatchesGCM() == 1 ? 1 : 0;
        allowGuestsState = guestsSetting = app.getAllowGuestsGCM() == 1 ? 1 : 0;
        allowGifts = giftsSetting = app.getAllowGiftsGCM() == 1 ? 1 : 0;
        allowFollowersGCM = followersSetting = app.getAllowFollowersGCM() == 1 ? 1 : 0;
        refreshSettings();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            loading = savedInstanceState.getBoolean("loading");
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.text_loading));
        progressDialog.setCancelable(false);
        refreshSettings();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loading", loading);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loading is kept, so the recreated view shows the dialog again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog while loading and hides it otherwise, and sets every switch from the value
     * App holds, so a change the server refused is shown undone. Inside a preference change the
     * switch is then set to the new value by the framework, once the listener returns true.
     */
    public final void refreshSettings() {
        if (loading) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        App app = App.getInstance();
        allowMessagesToggle.setChecked(app.getAllowMessagesGCM() == 1);
        allowSwitch.setChecked(app.getAllowLikesGCM() == 1);
        matchesSwitch.setChecked(app.getAllowMatchesGCM() == 1);
        allowGuestsPreference.setChecked(app.getAllowGuestsGCM() == 1);
        allowGiftsToggle.setChecked(app.getAllowGiftsGCM() == 1);
        allowFollowersSwitch.setChecked(app.getAllowFollowersGCM() == 1);
    }

    // The reply listeners end with these; each redraws the screen once loading is cleared.

    public final void refreshState() {
        refreshSettings();
    }

    public final void resetState() {
        refreshSettings();
    }

    public final void finishSave() {
        refreshSettings();
    }

    public final void hideProgress() {
        refreshSettings();
    }

    public final void dismissProgress() {
        refreshSettings();
    }

    public final void hideProgressDialog() {
        refreshSettings();
    }

    public final void hideLoading() {
        refreshSettings();
    }
}
