/*
 * Ends a failed logout from SettingsFragment2: the session is kept, and the fragment's loading
 * flag and progress dialog are reset while it is still attached.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LogOutErrorListener implements Response.ErrorListener {
    public final LogOutClickListener source;

    public LogOutErrorListener(LogOutClickListener source) {
        this.source = source;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SettingsFragment2 fragment = this.source.holder.owner;
        if (fragment.isAdded()) {
            fragment.loading = Boolean.FALSE;
            fragment.dismissProgress();
        }
    }
}
