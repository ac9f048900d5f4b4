/*
 * Error listener for photo reports that shows the same short toast as the success path, so the
 * user sees one message either way.
 */
package app.net;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PhotoReportErrorListener implements Response.ErrorListener {
    public final ApiClient host;
    public PhotoReportErrorListener(ApiClient client)    { host = client; }
    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(host.context, host.context.getString(2131952168), Toast.LENGTH_SHORT).show();
    }
}
