/*
 * Error listener for accepting a friend request that shows the same long toast, from a string
 * resource in the ApiClient's context, for every failure.
 */
package app.net;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FriendAcceptErrorListener implements Response.ErrorListener {
    public final ApiClient host;
    public FriendAcceptErrorListener(ApiClient client)    { host = client; }
    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(host.context, host.context.getString(2131951938), Toast.LENGTH_LONG).show();
    }
}
