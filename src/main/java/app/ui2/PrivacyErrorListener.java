/*
 * On a failed request, clears SettingsFragment3's pending flag and calls refresh before logging
 * the error; no attachment check is made.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PrivacyErrorListener implements Response.ErrorListener {
    public final SettingsFragment3 privacyFragment;
    @Override  // com.android.volley.Response$ErrorListener
    public final void onErrorResponse(VolleyError volleyError0) {
        this.privacyFragment.progressPending = Boolean.FALSE;
        this.privacyFragment.refresh();
        Log.d("Privacy Error", volleyError0.toString());
    }

    public PrivacyErrorListener(SettingsFragment3 privacyFragment0) {
        this.privacyFragment = privacyFragment0;
    }
}
