/*
 * Failure counterpart of HotgameListListener. For a detached handler it logs an error, and for a
 * stale request id it does nothing. Otherwise it clears loading and refreshes the view only when
 * the position lies outside the current profile list.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HotgameErrorListener implements Response.ErrorListener {
    public final NativeAdHolder handler;
    public final int requestId;

    public HotgameErrorListener(NativeAdHolder actionsHandler, int requestId) {
        this.handler = actionsHandler;
        this.requestId = requestId;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        NativeAdHolder actionsHandler = this.handler;
        if (!actionsHandler.isAdded() || actionsHandler.getActivity() == null) {
            Log.e("ERROR", "HotgameFragment Not Added to Activity");
            return;
        }
        if (this.requestId != actionsHandler.currentRequestId) {
            return;
        }
        actionsHandler.loading = false;
        int position = actionsHandler.offset;
        // Example: position -1, or position 5 with 5 profiles, triggers updateView; position 2
        // with 5 profiles does not.
        if (position < 0 || position > actionsHandler.items.size() - 1) {
            actionsHandler.updateView();
        }
    }
}
