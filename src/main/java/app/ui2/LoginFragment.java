/*
 * Login screen fragment that offers login through a Facebook LoginButton and a register link. The
 * username, password and submit controls are inflated but kept hidden. onCreate must run before
 * onCreateView, because it creates the callback object and the progress dialog that onCreateView
 * and the other methods use. Activity results are forwarded to that callback object. requestLogin
 * queues a sign-in request whose listeners report back to this fragment.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.concurrent.TimeUnit;

import app.util2.DispatchAdapter;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

public class LoginFragment extends Fragment implements AppConstants {
    /**
     * The cached fields start as empty strings rather than null, so string operations on them
     * never throw before they are set.
     */
    public String cachedEmail;
    public String cachedPhone;
    public String cachedCode;
    public String username;
    public String password;
    public EditText usernameField;
    public EditText passwordField;
    public Button submitButton;
    public LoginButton loginButton;
    public TextView registerLink;
    public CallbackManager callbackManager;
    public ProgressDialog progressDialog;
    /**
     * If this is true when the view is recreated, onCreateView shows the progress dialog again.
     */
    public Boolean progressPending;

    public LoginFragment() {
        cachedEmail = "";
        cachedPhone = "";
        cachedCode = "";
        progressPending = false;
    }

    /**
     * This needs progressDialog, so it is only valid after onCreate has run.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void requestLogin() {
        Request request = new FacebookIdSignInRequest(this, new SignInResponseListener(this), new SignInErrorListener2(this));
        // The timeout is 1000 seconds converted to milliseconds (1,000,000 ms), with one retry and
        // a backoff multiplier of 1.0, so the retry waits the same amount of time.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(1000), 1, 1.0f));
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login result arrives here and must be passed to the same callback object
        // that onCreateView registered.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        // This object is created here so that onCreateView can register the login callback with it
        // and onActivityResult can forward results to it.
        callbackManager = CallbackManager.Factory.create();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_msg));
        // A non-cancelable dialog can only be closed by dismissProgress.
        progressDialog.setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_n_login_1, container, false);
        // The dialog is rebuilt for the current activity, since a retained fragment outlives it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_msg));
        progressDialog.setCancelable(false);
        // This restores a progress dialog that was pending, without showing it twice if it is
        // already up.
        if (progressPending && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        loginButton = view.findViewById(R.id.login_button);
        loginButton.setReadPermissions("email");
        loginButton.setVisibility(View.VISIBLE);
        usernameField = view.findViewById(R.id.usernameField);
        passwordField = view.findViewById(R.id.passwordField);
        registerLink = view.findViewById(R.id.registerLink);
        // Only the Facebook button and the register link remain usable. The username and password
        // fields and the submit button are hidden, although their listeners are still attached.
        usernameField.setVisibility(View.GONE);
        passwordField.setVisibility(View.GONE);
        // The register link opens the sign-up screen; submit signs in with the typed username and
        // password.
        registerLink.setOnClickListener(v -> startActivity(new Intent(getActivity(), RegisterActivity.class)));
        submitButton = view.findViewById(R.id.loginSubmit);
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(v -> {
            username = usernameField.getText().toString().trim();
            password = passwordField.getText().toString();
            if (!App.getInstance().isConnected()) {
                Toast.makeText(getActivity(), R.string.internet_connection_needed, Toast.LENGTH_SHORT).show();
            } else if (username.length() > 0 && password.length() > 0) {
                progressPending = true;
                progressDialog.show();
                App.getInstance().addToRequestQueue(new SignInRequest2(this, new LoginResponseListener2(this), new LoginErrorListener(this)));
            }
        });
        // Callback registration: a successful Facebook login asks for the user's id, name and
        // email, which DispatchAdapter kind 5 stores here before signing in with them.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressPending = true;
                progressDialog.show();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new DispatchAdapter(LoginFragment.this, 5));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed with the view so that it does not outlive the view's window.
        dismissProgress();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
