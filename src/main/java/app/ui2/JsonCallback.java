/*
 * Callback that receives one JSON object as its result.
 */
package app.ui2;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject jsonObject);
}
