/*
 * Error listener for comment removal that shows the same short toast, from a string resource in
 * the ApiClient's context, for every failure.
 */
package app.net;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CommentRemoveErrorListener implements Response.ErrorListener {
    public final ApiClient host;
    public CommentRemoveErrorListener(ApiClient client)    { host = client; }
    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(host.context, host.context.getString(2131952441), Toast.LENGTH_SHORT).show();
    }
}
