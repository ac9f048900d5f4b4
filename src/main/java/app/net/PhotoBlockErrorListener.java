/*
 * Error listener for photo blocks that shows the same short toast as the success path, so the user
 * sees one message either way.
 */
package app.net;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PhotoBlockErrorListener implements Response.ErrorListener {
    public final ApiClient host;
    public PhotoBlockErrorListener(ApiClient client)    { host = client; }
    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(host.context, host.context.getString(2131952211), Toast.LENGTH_SHORT).show();
    }
}
