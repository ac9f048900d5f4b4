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

import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import app.ads.AdInitializer;
import app.line.LineScope;
import app.media.CallSoundManager;
import app.util2.DispatchAdapter;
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

                if (activity.lineLinked) {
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

                if (activity.fbLinked) {
                    String url = "https://api.service.example/api" +
                            "/v2/method/account.line.inc.php";
                    String prompt = activity.getString(R.string.facebook_unlink_prompt);
                    activity.showUnlinkConfirmDialog(url, prompt);
                } else {
                    activity.setLoading(true);

                    DispatchAdapter builder = new DispatchAdapter(16);
                    // The scopes requested are PROFILE and OPENID_CONNECT, set on the builder's
                    // target before the params are built from it.
                    List<LineScope> permissions = Arrays.asList(LineScope.PROFILE, LineScope.OPENID_CONNECT);
                    builder.target = permissions;
                    LineAuthenticationParams params = new LineAuthenticationParams(builder);

                    String channelId = "YOUR_LINE_CHANNEL_ID";

                    CallSoundManager callback = new CallSoundManager(
                            channelId,
                            activity);

                    LineAuthenticationConfig config =
                            new LineAuthenticationConfig(callback);

                    // one-time background initialisation
                    if (!AdInitializer.initialized) {
                        // The flag is set before the task is submitted, so later clicks in the
                        // same process skip this block and only one single-thread executor is ever
                        // created here.
                        AdInitializer.initialized = true;
                        Executors.newSingleThreadExecutor().execute(
                                new com.unity3d.scar.adapter.common.f_2(
                                        activity.getApplicationContext(), 7));
                    }

                    int lineState = LineAuthenticationActivity.d;
                    Intent intent = new Intent(activity, LineAuthenticationActivity.class);
                    // Config and params travel as intent extras under these keys, and the result
                    // comes back through fbSignInLauncher.
                    intent.putExtra("authentication_config", config);
                    intent.putExtra("authentication_params", params);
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
