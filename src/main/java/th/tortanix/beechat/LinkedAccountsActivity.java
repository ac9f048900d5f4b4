/*
 * Lets the user link or unlink two sign-in providers, tracked as the googleLinked and lineLinked
 * flags, in one of two modes chosen by the after_signup intent extra. After signup, the flags are
 * seeded from the signed_up_with_line extra, one provider section is hidden, and a continue button
 * leads to MainActivity with the task cleared. Otherwise the screen enters the loading state and
 * sends a status request through the app's Volley queue, with LinkedAccountsCallbacks handling the
 * reply. Listeners and callbacks receive this activity and drive it through setLoading,
 * updateButtons, showErrorToast and navigateToMain.
 */
package th.tortanix.beechat;

import app.dispatch.TaskDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.ui2.LinkedAccountsClickListener;
import app.ui2.LinkedAccountsCallbacks;
import app.ui2.TokenRequest;
import app.ui2.JsonCallback;
import app.ui2.DurationPickerListener;

import java.util.concurrent.TimeUnit;

import base.BaseActivity;

import th.tortanix.beechat.app.App;

public class LinkedAccountsActivity extends BaseActivity {

    private static final String LINE_STATUS_URL = "https://chat.example/api/v2/method/account.line.inc.php";

    public static final int STATE_NONE = 0;

    /**
     * Read once from the after_signup extra in onCreate; it decides the title, what back does and
     * whether updateButtons hides buttons.
     */
    public boolean afterSignup = false;
    public boolean googleLinked = false;
    public boolean lineLinked = false;
    /**
     * Mirrors the last value given to setLoading, which also shows the progress bar and disables
     * all three buttons.
     */
    public boolean loading = false;

    public TextView googleStatusText;
    public TextView lineStatusText;
    public Button connectGoogleButton;
    public Button connectLineButton;
    public Button continueButton;
    public ProgressBar progressBar;

    public GoogleSignInClient googleSignInClient;
    /**
     * Both launchers are field initializers, so they are registered while the activity is
     * constructed, before it starts, as AndroidX requires of registerForActivityResult. Their
     * results go to LinkedAccountsCallbacks with indexes 1 and 2.
     */
    public final ActivityResultLauncher googleSignInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new LinkedAccountsCallbacks(this, 1));
    public final ActivityResultLauncher fbSignInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new LinkedAccountsCallbacks(this, 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked_accounts);

        afterSignup = getIntent().getBooleanExtra("after_signup", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title resource depends on the mode, and setDisplayHomeAsUpEnabled receives the
        // negation of afterSignup: true in settings mode, false after signup.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(afterSignup ? R.string.title_activity_account_linked_accounts_first : R.string.title_activity_account_linked_accounts);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!afterSignup);
        }

        googleStatusText = findViewById(R.id.linked_accounts_line_sub_title);
        lineStatusText = findViewById(R.id.linked_accounts_bf_sub_title);
        connectGoogleButton = findViewById(R.id.linked_accounts_line_button);
        connectLineButton = findViewById(R.id.linked_accounts_bf_button);
        continueButton = findViewById(R.id.linked_accounts_continue_button);
        progressBar = findViewById(R.id.linked_accounts_progressBar);

        // Setup Google SignIn
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        connectGoogleButton.setOnClickListener(new LinkedAccountsClickListener(this, 0));

        connectLineButton.setOnClickListener(new LinkedAccountsClickListener(this, 1));

        // Exactly one flag starts true: with signed_up_with_line set, googleLinked is false and
        // lineLinked is true and the bf container is hidden; without it, the reverse holds and the
        // line container is hidden.
        if (afterSignup) {
            boolean signedUpWithLine = getIntent().getBooleanExtra("signed_up_with_line", false);
            googleLinked = !signedUpWithLine;
            lineLinked = signedUpWithLine;

            // Hide the provider that was used for signup
            if (signedUpWithLine) {
                findViewById(R.id.linked_accounts_bf_container).setVisibility(View.GONE);
            } else {
                findViewById(R.id.linked_accounts_line_container).setVisibility(View.GONE);
            }
            findViewById(R.id.linked_accounts_linked_container).setVisibility(View.GONE);
            findViewById(R.id.linked_accounts_explanation_2).setVisibility(View.GONE);

            continueButton.setVisibility(View.VISIBLE);
            continueButton.setOnClickListener(new LinkedAccountsClickListener(this, 2));
            updateButtons();
        } else {
            // Settings mode: check current status
            ((TextView) findViewById(R.id.linked_accounts_my_line_title)).setText(R.string.title_activity_account_linked_accounts);
            ((TextView) findViewById(R.id.linked_accounts_linked_explanation)).setText(R.string.linked_accounts_explanation);
            // setLoading(true) disables the buttons before the status request goes out; the reply
            // is handled by LinkedAccountsCallbacks with index 5.
            setLoading(true);
            sendLineStatusRequest(LINE_STATUS_URL, "status", "",
                    new LinkedAccountsCallbacks(this, 5));
        }
    }

    public final void navigateToMain() {
        Intent intent = new Intent(LinkedAccountsActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so back from MainActivity cannot return
        // to this screen or the signup flow behind it; onBackPressed uses this path after signup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public final void sendLineStatusRequest(String url, String task, String info, JsonCallback callback) {
        // The task and info strings are passed to TokenRequest along with two TaskDispatcher
        // objects, one carrying the callback and the other the task name.
        Request request = new TokenRequest(url,
                new TaskDispatcher(12, this, callback),
                new TaskDispatcher(13, this, task),
                task, info);
        // Volley's policy here means a single attempt: TimeUnit turns 30 seconds into a 30000 ms
        // timeout, zero retries follow, and the backoff multiplier of 1 would leave the timeout
        // unchanged.
        request.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30), 0, 1));
        App.getInstance().addToRequestQueue(request);
    }

    public final void setLoading(boolean isLoading) {
        loading = isLoading;
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        connectGoogleButton.setEnabled(!isLoading);
        connectLineButton.setEnabled(!isLoading);
        continueButton.setEnabled(!isLoading);
    }

    /**
     * Must run after any change to googleLinked or lineLinked; it rewrites the status texts and button
     * labels from the flags alone.
     */
    public final void updateButtons() {
        googleStatusText.setText(googleLinked ?
                R.string.linked_accounts_success_title : R.string.linked_accounts_fail_title);
        lineStatusText.setText(lineLinked ?
                R.string.linked_accounts_success_title : R.string.linked_accounts_fail_title);
        connectGoogleButton.setText(googleLinked ?
                R.string.linked_accounts_unlink_button : R.string.linked_accounts_link_button);
        connectLineButton.setText(lineLinked ?
                R.string.linked_accounts_unlink_button : R.string.linked_accounts_link_button);

        // In settings mode nothing is hidden; after signup the continue label reads done only when
        // both flags are true, so with one provider linked it shows skip.
        if (afterSignup) {
            boolean both = googleLinked && lineLinked;
            continueButton.setText(both ? R.string.linked_accounts_done_button : R.string.linked_accounts_skip_button);
            // Hide linked provider buttons in afterSignup mode
            connectGoogleButton.setVisibility(googleLinked ? View.GONE : View.VISIBLE);
            connectLineButton.setVisibility(lineLinked ? View.GONE : View.VISIBLE);
        }
    }

    public final void showUnlinkConfirmDialog(String unlinkTask, String providerName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.linked_accounts_unlink_confirm, providerName));
        builder.setPositiveButton(R.string.linked_accounts_unlink_button,
                        new DurationPickerListener(1, this, unlinkTask))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Clears loading first so the buttons become usable again, then maps the server error code to
     * a message: 303, 304 and 305 have their own strings, and any other code, zero or negative
     * included, gets the general web service error.
     */
    public final void showErrorToast(int errorCode) {
        setLoading(false);
        int messageRes;
        switch (errorCode) {
            case 303:
                messageRes = R.string.error_method_not_available_best_friend_linked;
                break;
            case 304:
                messageRes = R.string.error_line_account_cannot_complete_request;
                break;
            case 305:
                messageRes = R.string.error_line_provider_unlink_when_unverified;
                break;
            default:
                messageRes = R.string.error_web_service_general;
                break;
        }
        Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        if (afterSignup) {
            navigateToMain();
        } else {
            super.onBackPressed();
        }
    }
}
