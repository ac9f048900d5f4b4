/*
 * Passes a compose reply to ComposeFragment.applyResult as raw JSON text, calls resetState when
 * that returns false (onPostFailed for a reply with the error flag set), then logs the reply.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultListener implements Response.Listener {
    public final ComposeFragment fragment;

    public ResultListener(ComposeFragment composeFragment) {
        this.fragment = composeFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        ComposeFragment host = this.fragment;
        boolean error = false;
        try {
            // A missing error key is printed and processing continues below as for a success; a
            // set flag keeps the post on screen.
            error = response.getBoolean("error");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            // Any other throwable still runs the same applyResult, resetState and log steps before
            // being rethrown.
            if (!ComposeFragment.applyResult(host, response.toString())) {
                host.resetState();
            }
            Log.e("Result", response.toString());
            throw th;
        }
        if (!ComposeFragment.applyResult(host, response.toString())) {
            if (error) {
                host.onPostFailed();
            } else {
                host.resetState();
            }
        }
        Log.e("Result", response.toString());
    }
}
