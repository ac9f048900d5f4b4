/*
 * Success listener for photo blocks: the finally block shows the same short toast whether or not
 * the error flag parses, and a parse failure only prints a stack trace.
 */
package app.net;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoBlockResponseListener implements Response.Listener<JSONObject> {
    public final ApiClient host;
    public PhotoBlockResponseListener(ApiClient client)    { this.host = client; }
    @Override
    public final void onResponse(JSONObject response) { try {
        boolean error = response.getBoolean("error");
    } catch (JSONException e) { e.printStackTrace(); } finally { Toast.makeText(this.host.context, this.host.context.getString(2131952211),
    Toast.LENGTH_SHORT).show(); }  }
}
