/*
 * One callback type serves several steps of linking LINE and Google accounts, and mode picks the
 * branch in each method. A LINE login result with a token posts a connect request. A Google
 * sign-in result is exchanged for a Firebase sign-in, whose completion asks LineLoginHelper for
 * the account status through a new instance. onValue sends a non-empty Google id token as a
 * connect request, and onResult applies the server's linked flags to the activity's buttons.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.json.JSONObject;

import app.analytics.LineLoginHelper;
import app.tasks.TransportTask;
import app.tasks2.AuthData;
import th.tortanix.beechat.LinkedAccountsActivity;
import th.tortanix.beechat.R;
import app.net.StringCallback;

public final class LinkedAccountsCallbacks implements StringCallback, ActivityResultCallback, OnCompleteListener, JsonCallback {

    /**
     * In onActivityResult, 1 handles a Google sign-in result and any other value a LINE login
     * result. In onComplete, 3 launches Google sign-in and any other value checks a finished
     * Firebase sign-in.
     */
    public final int mode;
    @NonNull
    public final LinkedAccountsActivity activity;

    public LinkedAccountsCallbacks(@NonNull LinkedAccountsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object value) {
        LinkedAccountsActivity activity = this.activity;
        switch (mode) {
            default: {
                AuthData r = LineLoginHelper.parseResult(((ActivityResult) value).getData());
                // A non-empty token starts linking. An empty or null token with the cancelled flag
                // only clears loading, and any other outcome shows the error toast.
                if (r.token != null && r.token.length() > 0) {
                    // start link process
                    activity.setLoading(true);
                    String url = "https://app.example/api/v2/method/account.line.inc.php";
                    activity.sendLineStatusRequest(url, "connect", r.token, new TransportTask(activity, "connect", url, 4));
                } else if (r.cancelled) {
                    // cancelled by the user
                    activity.setLoading(false);
                } else {
                    // general error
                    activity.showErrorToast(0);
                }
                break;
            }
            case 1: {
                ActivityResult r = (ActivityResult) value;
                // Any result other than RESULT_OK, such as the user backing out, clears loading
                // without an error message.
                if (r.getResultCode() != Activity.RESULT_OK) {
                    activity.setLoading(false);
                } else {
                    try {
                        final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(r.getData());
                        // getResult throws ApiException when sign-in failed, and the catch logs it
                        // and clears loading. The credential uses the account's id token with no
                        // access token, and the mode-4 instance takes the default branch of
                        // onComplete.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                                .addOnCompleteListener(activity, new LinkedAccountsCallbacks(activity, 4));
                    } catch (ApiException e) {
                        Log.e("LinkedAccounts", "google", e);
                        activity.setLoading(false);
                    }
                }
            }
        }
    }

    @Override
    public final void onComplete(@NonNull final Task task) {
        LinkedAccountsActivity activity = this.activity;
        switch (mode) {
            default: {
                if (!task.isSuccessful()) {
                    Log.e("LinkedAccounts", "firebase", task.getException());
                    activity.showErrorToast(0);
                } else {
                    // On success the status check is handed to a fresh mode-0 instance, not to
                    // this one.
                    LineLoginHelper.loadAccountStatus(new LinkedAccountsCallbacks(activity, 0));
                }
                break;
            }
            case 3: {
                Intent intent = activity.googleSignInClient.getSignInIntent();
                activity.googleSignInLauncher.launch(intent);
                return;
            }
        }
    }

    @Override
    public final void onValue(@NonNull final String idToken) {
        LinkedAccountsActivity activity = this.activity;
        // An empty token counts as a failure, and no request is sent.
        if (idToken.length() == 0) {
            activity.showErrorToast(0);
        } else {
            activity.setLoading(true);
            String url = "https://app.example/api/v2/method/account.google382.inc.php";
            activity.sendLineStatusRequest(url, "connect", idToken, new TransportTask(activity, "connect", url, 4));
        }
    }

    @Override
    public final void onResult(@NonNull final JSONObject json) {
        LinkedAccountsActivity activity = this.activity;
        activity.setLoading(false);
        // A reply without an "error" key counts as an error because the default is true. The
        // linked flags and the buttons change only when the server reports no error.
        if (json.optBoolean("error", true)) {
            Toast.makeText(activity, R.string.error_go, Toast.LENGTH_SHORT).show();
        } else {
            activity.googleLinked = json.optBoolean("googleConnected", false);
            activity.lineLinked = json.optBoolean("lineConnected", false);
            activity.updateButtons();
        }
    }
}
