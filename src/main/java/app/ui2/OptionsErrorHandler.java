/*
 * When a settings request fails, clears the fragment's loading flag, dismisses its progress
 * indicator and shows a long toast from a string resource.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class OptionsErrorHandler implements Response.ErrorListener {
    public final SettingsFragment2 optionsFragment;

    public OptionsErrorHandler(SettingsFragment2 optionsFragment) {
        this.optionsFragment = optionsFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        this.optionsFragment.loading = false;
        this.optionsFragment.dismissProgress();
        if (this.optionsFragment.getActivity() == null) {
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.optionsFragment.getActivity().getApplicationContext(), this.optionsFragment.getText(2131951938), 1).show();
    }
}
