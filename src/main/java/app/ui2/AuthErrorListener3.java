/*
 * Reports a failed sign-up request sent for RegisterActivity through RegisterCallback: hides the
 * activity's progress and shows the connection-error toast.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;

public final class AuthErrorListener3 implements Response.ErrorListener {
    public final RegisterCallback callback;

    public AuthErrorListener3(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        RegisterActivity activity = callback.activity;
        activity.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.text_connection_error), Toast.LENGTH_LONG).show();
    }
}
