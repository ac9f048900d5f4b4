/*
 * Handles the server reply to a clear-notifications request for NotificationsFragment. A reply
 * whose error flag is false empties the fragment's list and zeroes both the app-wide and the
 * fragment's unread counters. Whatever the outcome, the empty state and adapter are redrawn and
 * the reply is logged.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class ClearNotificationsListener implements Response.Listener {
    public final NotificationsFragment owner;

    public ClearNotificationsListener(NotificationsFragment notificationsFragment) {
        this.owner = notificationsFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        NotificationsFragment fragment = this.owner;
        // A reply that arrives after the fragment has left its activity is only logged.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                if (!response.getBoolean("error")) {
                    fragment.notifications.clear();
                    App.getInstance().setNotificationsCount(0);
                    fragment.unreadCount = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                fragment.updateEmptyState();
                fragment.refreshAdapter();
                Log.d("Clear.response", response.toString());
            }
        } else {
            Log.e("ERROR", "NotificationsFragment Not Added to Activity");
        }
    }
}
