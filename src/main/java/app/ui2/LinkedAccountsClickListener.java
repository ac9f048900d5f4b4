/*
 * Click handler for LinkedAccountsActivity whose behaviour is chosen by the action code given at
 * construction. Actions 0 and 1 each either ask for confirmation when the flag they check says the
 * account is already linked, or start linking. Action 0 signs the Google client out and continues
 * in LinkedAccountsCallbacks; action 1 builds LINE authentication parameters and config and
 * launches LineAuthenticationActivity through the activity's fbSignInLauncher. Any other code goes
 * to the main screen.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.Arrays;
import java.util.List;

import th.tortanix.beechat.LinkedAccountsActivity;
import th.tortanix.beechat.R;

public final class LinkedAccountsClickListener implements View.OnClickListener {
    public final LinkedAccountsActivity activity;
    public final int action;

    public LinkedAccountsClickListener(LinkedAccountsActivity activity,
                                       int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LinkedAccountsActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // A click while the activity is loading is ignored, so a second tap cannot start a
                // parallel sign-in.
                if (activity.loading) {
                    return;
                }

                if (activity.googleLinked) {
                    String url = "https://api.service.example/api" +
                            "/v2/method/account.google382.inc.php";
                    String prompt = activity.getString(R.string.google_unlink_prompt);
                    // The endpoint and prompt text are handed to the activity's confirm dialog; no
                    // request is sent from this listener.
                    activity.showUnlinkConfirmDialog(url, prompt);
                } else {
                    // Loading is set before the sign-out starts, and LinkedAccountsCallbacks with
                    // code 3 receives the completion.
                    activity.setLoading(true);
                    activity.googleSignInClient.signOut().addOnCompleteListener(
                            activity,
                            new LinkedAccountsCallbacks(activity, 3)
                    );
                }

                break;
            }
            case 1: {
                if (activity.loading) {
                    return;
                }

                if (activity.lineLinked) {
                    String url = "https://api.service.example/api" +
                            "/v2/method/account.line.inc.php";
                    String prompt = activity.getString(R.string.facebook_unlink_prompt);
                    activity.showUnlinkConfirmDialog(url, prompt);
                } else {
                    activity.setLoading(true);

                    // The scopes requested are PROFILE and OPENID_CONNECT.
                    List<Scope> permissions = Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT);
                    LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                            .scopes(permissions)
                            .build();

                    String channelId = "YOUR_LINE_CHANNEL_ID";

                    // The result comes back through fbSignInLauncher.
                    Intent intent = LineLoginApi.getLoginIntent(activity, channelId, params);
                    activity.fbSignInLauncher.launch(intent);
                }
                break;
            }
            default: {
                int state = LinkedAccountsActivity.STATE_NONE;
                // Any action other than 0 or 1 goes to the main screen without checking or
                // changing loading.
                activity.navigateToMain();
                return;
            }
        }

    }
}
