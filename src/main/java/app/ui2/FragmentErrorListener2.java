/*
 * On a failed settings request, clears the fragment's pending flag, calls resetState and shows a
 * long toast through the application context.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FragmentErrorListener2 implements Response.ErrorListener {

    public final SettingsFragment fragment;

    public FragmentErrorListener2(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        // Both state updates happen before the toast.
        this.fragment.loading = Boolean.valueOf(false);
        this.fragment.resetState();
        if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity().getApplicationContext(), this.fragment.getText(2131951938), 1).show();
        }
    }
}
