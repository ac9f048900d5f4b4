/*
 * Volley error handler for a SettingsFragment request: it clears the fragment's loading flag,
 * hides the progress indicator and shows a toast built from a string resource.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ResetErrorListener implements Response.ErrorListener {
    public final SettingsFragment fragment;

    public ResetErrorListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SettingsFragment f = this.fragment;
        Boolean loading = false;
        f.loading = loading;
        f.hideProgress();
        if (f.isAdded() && f.getActivity() != null) {
            Toast.makeText(f.getActivity().getApplicationContext(), f.getText(2131951938), 1).show();
        }
    }
}
