/*
 * Runs the sign-in screen. It prepares a Google sign-in client that asks for an ID token and the
 * email, and wires each control to an ActionClickListener action code. Results go to the backend
 * through two request methods: signInWithToken posts a Google ID token, and signInWithCredential
 * posts an AuthData and shows progress while it waits. The fragment is retained, so requestPending
 * survives recreation of the view; onCreateView builds the dialog for the current activity and
 * shows progress again while a request runs.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import app.tasks2.AuthData;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class GoogleSignInFragment extends Fragment implements AppConstants {
    public GoogleSignInClient googleSignInClient;
    public FirebaseAuth firebaseAuth;
    public SignInButton googleSignInButton;
    public Button signInButton;
    public TextView signUpLinkView;
    public CheckBox termsCheckBox;
    public TextView privacyLinkView;
    public TextView loginLinkView;
    public EditText emailInput;
    public EditText passwordInput;
    public ProgressDialog progressDialog;
    public String pendingToken = "";
    public String pendingProvider = "";
    public String pendingName = "";
    /**
     * Display name and account id of the last Google account signed in; with pendingName (its
     * email) they prefill registration when the server does not know the account.
     */
    public String fullName = "";
    public String oauthId = "";
    public Boolean requestPending = false;
    public ActivityResultLauncher googleLauncher;
    public ActivityResultLauncher accountLauncher;
    public String pendingEmail;
    public String pendingPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Configure sign-in to request the user's ID, email address, and basic profile. ID and
        // basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.fb_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // Initialize FirebaseAuth
        firebaseAuth = FirebaseAuth.getInstance();
        // Any leftover Firebase user is signed out, so each creation of the fragment starts
        // without a session.
        if (firebaseAuth.getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
        }
        // Both launchers are registered in onCreate because activity result launchers must be
        // registered before the fragment is created. A Google sign-in result sends the account's
        // ID token to the server (a failed one re-enables the Google button), and account results
        // go to ActivityResultErrorListener with action 2.
        googleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
                if (account != null && account.getIdToken() != null) {
                    pendingName = account.getEmail();
                    fullName = account.getDisplayName();
                    oauthId = account.getId();
                    requestPending = true;
                    showProgress();
                    signInWithToken(account.getIdToken(), true);
                    return;
                }
            } catch (ApiException e) {
                Log.e("GoogleSignIn", "Google sign-in failed", e);
            }
            if (googleSignInButton != null) {
                googleSignInButton.setEnabled(true);
            }
        });

        accountLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultErrorListener(this, 2));

        // Progress dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_log_in, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        // Brings the dialog back when the view is rebuilt while a request is still pending.
        if (requestPending)
            showProgress();

        googleSignInButton = (SignInButton) rootView.findViewById(R.id.sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);

        signUpLinkView = (TextView) rootView.findViewById(R.id.txtSignUp);
        termsCheckBox = (CheckBox) rootView.findViewById(R.id.termsCheckBox);
        privacyLinkView = (TextView) rootView.findViewById(R.id.privacyLink);
        loginLinkView = (TextView) rootView.findViewById(R.id.loginLink);

        // Restyle the label of the first text child of the Google button
        for (int i = 0; i < googleSignInButton.getChildCount(); i++) {
            View v = googleSignInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(15);
                tv.setTypeface(null, Typeface.NORMAL);
                tv.setText(R.string.google);
                break;
            }
        }

        // Each SignInClickListener gets an action code from 0 to 7, and that code selects what its
        // click does.
        googleSignInButton.setOnClickListener(new SignInClickListener(this, 0));

        signInButton = (Button) rootView.findViewById(R.id.btnSignIn);
        signInButton.setOnClickListener(new SignInClickListener(this, 1));
        signUpLinkView.setOnClickListener(new SignInClickListener(this, 2));
        privacyLinkView.setOnClickListener(new SignInClickListener(this, 3));
        loginLinkView.setOnClickListener(new SignInClickListener(this, 4));
        TextView tvForgotPsw = (TextView) rootView.findViewById(R.id.tvForgotPsw);
        tvForgotPsw.setOnClickListener(new SignInClickListener(this, 5));

        emailInput = (EditText) rootView.findViewById(R.id.editEmail);
        passwordInput = (EditText) rootView.findViewById(R.id.editPassword);

        TextView view = (TextView) rootView.findViewById(R.id.sign_in_button_alt);
        // These two views may be missing from the layout, so a listener is attached only when the
        // view is found.
        if (view != null) {
            view.setOnClickListener(new SignInClickListener(this, 6));
        }

        Button btn = (Button) rootView.findViewById(R.id.btnSignInGoogle);
        if (btn != null) {
            btn.setOnClickListener(new SignInClickListener(this, 7));
        }

        return rootView;
    }

    public void signInWithCredential(AuthData authData, boolean triggerUserLoad) {
        // The request is flagged before progress is shown, so a rebuilt view can restore the
        // dialog if the fragment is recreated mid-request.
        requestPending = true;
        showProgress();

        Request accountLineRequest = new AccountLineRequest(
                new AuthResponseListener2(this, triggerUserLoad, authData, 1),
                new ActivityResultErrorListener(this, 0),
                authData, triggerUserLoad);

        // A 30 second timeout with no retries means the request is tried once and fails if no
        // reply arrives within 30 s.
        accountLineRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(accountLineRequest);
    }

    public void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void signInWithToken(String idToken, boolean triggerUserLoad) {
        // Unlike signInWithCredential, this method neither sets requestPending nor shows progress.
        Request googleAuthRequest = new GoogleAuthRequest(this,
                new AuthResponseListener2(this, triggerUserLoad, idToken, 0),
                new ActivityResultErrorListener(this, 1), idToken, triggerUserLoad);
        // Allows one retry with the default backoff. Volley adds the timeout times the multiplier,
        // so with a multiplier of 1 the second attempt waits 60 s, or about 90 s in all.
        googleAuthRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(googleAuthRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing the dialog with the view stops it from staying attached to a window that is
        // going away.
        hideProgress();
    }
}
