/*
 * Handles the server's reply to a Google sign-in for GoogleSignInFragment. App.authorize decides
 * whether the reply signs the user in. If it does, account state 2 logs out at once with a banned
 * message, while state 0 and every other state update the location and open MainActivity. A failed
 * authorize shows a generic error. The pending flag and progress are reset afterwards in every
 * case, as long as the fragment is still added.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class LoginResponseListener implements Response.Listener {
    public final GoogleSignInFragment fragment;

    public LoginResponseListener(GoogleSignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;

        GoogleSignInFragment frag = this.fragment;

        if (frag.isAdded()) {

            if (App.getInstance().authorize(jsonResponse)) {
                if (App.getInstance().getState() == 0) {
                    App.getInstance().updateGeoLocation();


                    Intent intent = new Intent(frag.getActivity(), MainActivity.class);


                    // NEW_TASK together with CLEAR_TASK empties the existing task, so pressing
                    // back in MainActivity does not return to the sign-in screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);


                    frag.startActivity(intent);
                } else if (App.getInstance().getState() == 2) {
                    App.getInstance().logout();

                    Toast.makeText(frag.getActivity(), frag.getText(R.string.error_banned_user), Toast.LENGTH_SHORT).show();
                } else {
                    App.getInstance().updateGeoLocation();


                    Intent intent = new Intent(frag.getActivity(), MainActivity.class);


                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);


                    frag.startActivity(intent);
                }
            } else {
                Toast.makeText(frag.getActivity(), frag.getString(R.string.error_default),
                        Toast.LENGTH_SHORT).show();
            }


            // This is reached on every path, so a banned or failed sign-in also lets the user
            // retry.
            frag.requestPending = Boolean.FALSE;
            frag.hideProgress();
        }
    }
}
