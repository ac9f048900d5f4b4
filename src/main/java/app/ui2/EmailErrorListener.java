/*
 * Logs any Volley failure it receives under the tag "Email()", with no other effect.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmailErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Email()", error.toString());
    }

}
