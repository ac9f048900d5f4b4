/*
 * Parses a response as JSON and stores its queue_count in counter, using 0 when the key is missing
 * or not numeric.
 */
package app.quickmatch;

import androidx.compose.runtime.MutableState;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountResponseListener implements Response.Listener<String> {
    public final MutableState counter;

    public CountResponseListener(MutableState counter) {
        this.counter = counter;
    }

    public void onResponse(String response) {
        try {
            this.counter.setValue(Integer.valueOf(new JSONObject(response).optInt("queue_count", 0)));
        } catch (JSONException e) {
            // Malformed JSON leaves counter unchanged.
            e.printStackTrace();
        }
    }
}
