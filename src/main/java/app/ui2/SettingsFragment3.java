/*
 * The privacy settings: five switches that show the likes, gifts, friends, gallery and info
 * sections of the user's profile to friends only, and the safe search checkbox. The current values
 * come with the user's own profile; a flip goes through SettingsChangeListener2, which stores 1 or
 * 0 in optionOne to optionFive and calls saveSettings, and safe search is kept in App by that
 * listener and SafeSearchDialogListener. While a request runs progressPending is set and the
 * dialog shows; a reply or PrivacyErrorListener clears it and calls refresh. The fragment is
 * retained, and progressPending is saved so a recreated screen shows the dialog again.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.net.JsonApiRequest;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class SettingsFragment3 extends PreferenceFragment implements AppConstants {

    public SwitchPreference likesSwitch;
    public SwitchPreference giftsSwitch;
    public SwitchPreference friendsSwitch;
    public SwitchPreference gallerySwitch;
    public SwitchPreference infoSwitch;
    public CheckBoxPreference safeSearchCheckBox;

    public ProgressDialog progressDialog;

    /**
     * allowShowMyLikes, allowShowMyGifts, allowShowMyFriends, allowShowMyGallery and
     * allowShowMyInfo in that order: 1 shows the section to friends only, 0 to everyone.
     */
    public int optionOne;
    public int optionTwo;
    public int optionThree;
    public int optionFour;
    public int optionFive;

    /**
     * True while the settings are being loaded or saved.
     */
    public Boolean progressPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.text_loading));
        progressDialog.setCancelable(false);

        addPreferencesFromResource(R.xml.pref_privacy);

        likesSwitch = (SwitchPreference) findPreference("allowShowMyLikes");
        giftsSwitch = (SwitchPreference) findPreference("allowShowMyGifts");
        friendsSwitch = (SwitchPreference) findPreference("allowShowMyFriends");
        gallerySwitch = (SwitchPreference) findPreference("allowShowMyGallery");
        infoSwitch = (SwitchPreference) findPreference("allowShowMyInfo");
        safeSearchCheckBox = (CheckBoxPreference) findPreference("safeSearch");

        // Types 0 to 3 and 5 are the five options in order, and 4 is safe search.
        likesSwitch.setOnPreferenceChangeListener(new SettingsChangeListener2(this, 0));
        giftsSwitch.setOnPreferenceChangeListener(new SettingsChangeListener2(this, 1));
        friendsSwitch.setOnPreferenceChangeListener(new SettingsChangeListener2(this, 2));
        gallerySwitch.setOnPreferenceChangeListener(new SettingsChangeListener2(this, 3));
        infoSwitch.setOnPreferenceChangeListener(new SettingsChangeListener2(this, 5));
        safeSearchCheckBox.setOnPreferenceChangeListener(new SettingsChangeListener2(this, 4));

        safeSearchCheckBox.setChecked(App.getInstance().getSafeSearch());
        refresh();
        loadSettings();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            progressPending = savedInstanceState.getBoolean("progressPending");
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.text_loading));
        progressDialog.setCancelable(false);
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressPending", progressPending);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // progressPending is kept, so the recreated view shows the dialog again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the current values from the user's own profile.
     */
    public final void loadSettings() {
        if (!App.getInstance().isConnected()) {
            return;
        }
        Map<String, String> params = accountParams();
        params.put("profileId", Long.toString(App.getInstance().getId()));
        send("https://api.example/api/v2/method/profile.get.inc.php", params);
    }

    /**
     * Sends all five options; the reply carries the values the server kept.
     */
    public final void saveSettings() {
        Map<String, String> params = accountParams();
        params.put("allowShowMyLikes", Integer.toString(optionOne));
        params.put("allowShowMyGifts", Integer.toString(optionTwo));
        params.put("allowShowMyFriends", Integer.toString(optionThree));
        params.put("allowShowMyGallery", Integer.toString(optionFour));
        params.put("allowShowMyInfo", Integer.toString(optionFive));
        send("https://api.example/api/v2/method/account.setPrivacySettings.inc.php", params);
    }

    public final Map<String, String> accountParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        return params;
    }

    public final void send(String url, Map<String, String> params) {
        progressPending = true;
        refresh();
        App.getInstance().addToRequestQueue(new JsonApiRequest(JsonApiRequest.Method.POST, url, params,
                this::onSettingsReply, new PrivacyErrorListener(this)));
    }

    /**
     * Takes the five values from a profile or save reply; a missing key keeps the current value.
     */
    public final void onSettingsReply(JSONObject response) {
        if (!response.optBoolean("error", true)) {
            optionOne = response.optInt("allowShowMyLikes", optionOne);
            optionTwo = response.optInt("allowShowMyGifts", optionTwo);
            optionThree = response.optInt("allowShowMyFriends", optionThree);
            optionFour = response.optInt("allowShowMyGallery", optionFour);
            optionFive = response.optInt("allowShowMyInfo", optionFive);
        }
        progressPending = false;
        if (isAdded()) {
            refresh();
        }
    }

    /**
     * Shows the dialog while progressPending is set and hides it otherwise, and sets the five
     * switches from the option fields.
     */
    public final void refresh() {
        if (progressPending) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        likesSwitch.setChecked(optionOne == 1);
        giftsSwitch.setChecked(optionTwo == 1);
        friendsSwitch.setChecked(optionThree == 1);
        gallerySwitch.setChecked(optionFour == 1);
        infoSwitch.setChecked(optionFive == 1);
    }
}
