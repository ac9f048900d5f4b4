/*
 * Success listener for gift removal: reads the error flag, and a missing or non-boolean flag only
 * prints a stack trace.
 */
package app.net;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftRemoveResponseListener implements Response.Listener<JSONObject> {
    @Override
    public final void onResponse(JSONObject response) { try {
        boolean error = response.getBoolean("error");
    } catch (JSONException e) { e.printStackTrace(); } }
}
