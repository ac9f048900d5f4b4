/*
 * Success listener for photo reports: the finally block shows the same short toast whether or not
 * the error flag parses, and a parse failure only prints a stack trace.
 */
package app.net;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoReportResponseListener implements Response.Listener<JSONObject> {
    public final ApiClient host;
    public PhotoReportResponseListener(ApiClient client)    { this.host = client; }
    @Override
    public final void onResponse(JSONObject response) { try {
        boolean error = response.getBoolean("error");
    } catch (JSONException e) { e.printStackTrace(); } finally { Toast.makeText(this.host.context, this.host.context.getString(2131952168),
    Toast.LENGTH_SHORT).show(); }  }
}
