/*
 * On a failed clear-notifications request, leaves NotificationsFragment's list as it was, redraws
 * its empty state and adapter, and logs the error.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ClearNotificationsErrorListener implements Response.ErrorListener {
    public final NotificationsFragment owner;

    public ClearNotificationsErrorListener(NotificationsFragment notificationsFragment) {
        this.owner = notificationsFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        NotificationsFragment fragment = this.owner;
        // A detached fragment is not touched; only a log line is written.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.updateEmptyState();
            fragment.refreshAdapter();
            Log.e("Clear.error", volleyError.toString());
            return;
        }
        Log.e("ERROR", "NotificationsFragment Not Added to Activity");
    }
}
