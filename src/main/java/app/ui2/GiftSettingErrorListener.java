/*
 * Handles a failed allow-gifts save for SettingsFragment: it clears the fragment's saving flag,
 * dismisses its progress, and shows a long toast with the general request error text.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class GiftSettingErrorListener implements Response.ErrorListener {
    public final SettingsFragment fragment;

    public GiftSettingErrorListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SettingsFragment fragment = this.fragment;
        fragment.loading = Boolean.FALSE;
        fragment.dismissProgress();
        if (!fragment.isAdded()) return;

        Toast.makeText(
                fragment.getActivity().getApplicationContext(),
                fragment.getText(R.string.request_error_general),
                Toast.LENGTH_LONG
        ).show();
    }
}
