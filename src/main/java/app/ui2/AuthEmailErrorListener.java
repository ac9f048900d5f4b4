/*
 * Shows a short "Server error" toast on the owning activity for any Volley failure; the error's
 * details are neither used nor logged.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.AuthEmail;

public final class AuthEmailErrorListener implements Response.ErrorListener {

    public final AuthEmail owner;

    public AuthEmailErrorListener(AuthEmail owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner, "Server error", Toast.LENGTH_SHORT).show();
    }

}
