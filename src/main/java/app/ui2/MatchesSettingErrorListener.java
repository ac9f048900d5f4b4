/*
 * On a failed settings request, clears SettingsFragment's loading flag, hides progress and shows
 * an error toast. The toast is skipped when the fragment is no longer added to an activity.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MatchesSettingErrorListener implements Response.ErrorListener {
    public final SettingsFragment fragment;

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        Boolean bool = Boolean.FALSE;
        SettingsFragment settingsFragment = this.fragment;
        settingsFragment.loading = bool;
        settingsFragment.hideProgress();
        if (!settingsFragment.isAdded() || settingsFragment.getActivity() == null) {
            return;
        }
        Toast.makeText(settingsFragment.getActivity().getApplicationContext(), settingsFragment.getText(2131951938), 1).show();
    }

    public MatchesSettingErrorListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
