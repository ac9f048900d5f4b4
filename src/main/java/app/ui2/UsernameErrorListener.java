/*
 * Logs a failed username-availability request to Logcat under a fixed tag and takes no other
 * action.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UsernameErrorListener implements Response.ErrorListener
{
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Username()", error.toString());
    }
}
