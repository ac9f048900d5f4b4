/*
 * Screen for linking a Facebook account. onCreate builds the callback manager and a progress
 * dialog that cannot be cancelled. onCreateView wires the login button and shows either the
 * unlinked or the linked controls, based on the Facebook id stored in App. requestFacebookInfo
 * queues a ConnectFacebookRequest whose listeners keep a reference to this fragment. Because the
 * instance is retained, pendingProgress outlives a rotation, so the dialog can be shown again on
 * the new view.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import constants.AppConstants;
import app.ui.click.ActionClickListener;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class FacebookLoginFragment2 extends Fragment implements AppConstants {
    public LoginButton loginButton;
    /**
     * Created in onCreate; onActivityResult forwards every activity result to it, so it must exist
     * before any result arrives.
     */
    public CallbackManager callbackManager;
    public ProgressDialog progressDialog;

    public TextView loginHint;
    public TextView linkedHint;
    public Button unlinkButton;

    public String facebookName = "";
    /**
     * Set when a link request starts; onCreateView checks it so a recreated view still shows the
     * dialog.
     */
    public Boolean pendingProgress = false;

    /**
     * The flag is set before the dialog is shown and the request is queued, so a view rebuilt
     * while the call is in flight restores the progress state.
     */
    public void requestFacebookInfo() {
        pendingProgress = true;

        showProgress();

        final ConnectFacebookRequest request = new ConnectFacebookRequest(this, new FacebookLinkListener(this), new ConnectErrorListener(this));
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * progressDialog is created in onCreate, so this and showProgress must not run before it; the
     * isShowing checks make repeated calls harmless.
     */
    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        // Keeps fields such as callbackManager and pendingProgress across configuration changes
        // instead of rebuilding them.
        setRetainInstance(true);

        final boolean isLoggedIn = (null != AccessToken.getCurrentAccessToken());

        if (isLoggedIn) {
            // Logout from facebook
            LoginManager.getInstance().logOut();
        }

        callbackManager = CallbackManager.Factory.create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_facebook_login2, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(false);

        if (pendingProgress) {
            showProgress();
        }

        loginButton = view.findViewById(R.id.button_login_facebook);
        // Asks only for the email read permission at login.
        loginButton.setReadPermissions("email");

        loginHint = view.findViewById(R.id.text_facebook_unlinked);
        linkedHint = view.findViewById(R.id.text_facebook_linked);
        unlinkButton = view.findViewById(R.id.button_facebook);
        unlinkButton.setOnClickListener(new ActionClickListener(this, 20));

        // Registers this fragment's callback manager with the login flow; the result is routed
        // back through onActivityResult. A successful login keeps the Facebook user id in
        // facebookName and sends it to the server.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookName = loginResult.getAccessToken().getUserId();
                requestFacebookInfo();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // An empty stored Facebook id means not linked; any non-empty id hides the login controls
        // and shows the unlink button instead.
        final boolean isLinked = App.getInstance().getFacebookId().length() != 0;

        if (isLinked) {
            loginHint.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);

            linkedHint.setVisibility(View.VISIBLE);
            unlinkButton.setVisibility(View.VISIBLE);
        } else {
            loginHint.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);

            linkedHint.setVisibility(View.GONE);
            unlinkButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses the dialog with the view so it is not left attached to a window that is going
        // away.
        hideProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
