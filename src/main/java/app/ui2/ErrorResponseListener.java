/*
 * Handles the successful Volley reply to a password change for ChangePasswordFragment. If the JSON
 * "error" field is false, it confirms the change and closes the activity; if true, it shows an
 * error toast. Nothing runs once the fragment is no longer added.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.R;

public final class ErrorResponseListener implements Response.Listener {
    public final ChangePasswordFragment fragment;

    public ErrorResponseListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        final ChangePasswordFragment frag = this.fragment;


        if (frag.isAdded()) {

            try {
                if (json.has("error")) {
                    if (!json.getBoolean("error")) {
                        Toast.makeText(frag.getActivity(), frag.getText(R.string.msg_changed_password), Toast.LENGTH_SHORT).show();

                        frag.getActivity().finish();
                    } else {
                        Toast.makeText(frag.getActivity(), frag.getText(2131951947), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            } finally {

                // Because this is in finally, the pending flag and progress are reset even when
                // reading the JSON throws; a reply without an "error" key shows no toast but still
                // reaches here.
                frag.requestPending = Boolean.FALSE;
                frag.hideProgress();
            }
        }
    }
}
