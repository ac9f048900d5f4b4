/*
 * Routes every tap on GoogleSignInFragment's sign-in screen through one listener, picking the
 * action from the kind fixed at construction. Kinds 0 and 1 start Google or LINE sign-in through
 * the fragment's activity-result launchers. Kinds 2 to 4 open policy pages in WebViewActivity, and
 * 5 and 6 open the feedback and recovery screens. Any other kind validates the typed username and
 * password and queues a SignInRequest. The sign-in paths read and write the fragment's fields
 * directly, so its views must be bound before a click arrives.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.Arrays;

import app.net.AppHelpers;
import th.tortanix.beechat.FeedbackActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RecoveryActivity;
import th.tortanix.beechat.WebViewActivity;
import th.tortanix.beechat.app.App;

public final class SignInClickListener implements View.OnClickListener {
	/**
	 * Selects the branch in onClick: 0 to 6 pick fixed actions, and every other value falls
	 * through to the credential sign-in.
	 */
	public final int kind;
	public final GoogleSignInFragment fragment;

	public SignInClickListener(final GoogleSignInFragment fragment, final int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onClick (final View v) {
		switch (this.kind) {
			case 0: {
				final GoogleSignInFragment fragment8 = this.fragment;
				// The terms checkbox gates both sign-in providers; when it is unchecked only a
				// toast is shown and the button stays enabled.
				if (!fragment8.termsCheckBox.isChecked()) {
					Toast.makeText(fragment8.getActivity(), R.string.terms_check_alert, Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled before launching so a second tap cannot start another sign-in;
				// ActivityResultErrorListener re-enables it in its non-zero mode when a request
				// fails.
				fragment8.googleSignInButton.setEnabled(false);
				final Intent googleSIgnInIntent = fragment8.googleSignInClient.getSignInIntent();
				fragment8.googleLauncher.launch(googleSIgnInIntent);
				return;
			}
			case 1: {
				final GoogleSignInFragment fragment7 = this.fragment;
				if (!fragment7.termsCheckBox.isChecked()) {
					Toast.makeText(fragment7.getActivity(), R.string.terms_check_alert, Toast.LENGTH_SHORT).show();
					return;
				}
				// Stays disabled until a result arrives; ActivityResultErrorListener turns it back
				// on when the returned token is missing, or in mode 0 when the follow-up request
				// fails.
				fragment7.signInButton.setEnabled(false);
				final ActivityResultLauncher<Intent> launcher = fragment7.accountLauncher;
				final Context context = fragment7.getActivity();
				final LineAuthenticationParams.Builder builder = new LineAuthenticationParams.Builder();
				// Requests the two scopes PROFILE and OPENID_CONNECT; the builder then makes the
				// LineAuthenticationParams.
				builder.scopes(Arrays.asList(new Scope[] { Scope.PROFILE, Scope.OPENID_CONNECT }));
				final LineAuthenticationParams params = builder.build();
				final Intent intent = LineLoginApi.getLoginIntent(context, "YOUR_LINE_CHANNEL_ID", params);
				// LineLoginApi addresses LINE's login screen with the channel and params, and its
				// result comes back through accountLauncher.
				launcher.launch(intent);
				return;
			}
			case 2: {
				final Fragment fragment6 = this.fragment;
				fragment6.getClass();
				final Intent intent2 = new Intent(fragment6.getActivity(), WebViewActivity.class);
				// WebViewActivity takes the page address and the title as extras; cases 3 and 4 do
				// the same for the other policy pages.
				intent2.putExtra("url", "https://service.example/policies/terms.html");
				intent2.putExtra("title", fragment6.getText(R.string.activity_terms));
				fragment6.startActivity(intent2);
				return;
			}
			case 3: {
				final Fragment fragment8 = this.fragment;
				fragment8.getClass();
				final Intent intent3 = new Intent(fragment8.getActivity(), WebViewActivity.class);
				intent3.putExtra("url", "https://service.example/policies/ugc.html");
				intent3.putExtra("title", fragment8.getText(R.string.activity_ugc));
				fragment8.startActivity(intent3);
				return;
			}
			case 4: {
				final Fragment fragment8 = this.fragment;
				fragment8.getClass();
				final Intent intent3 = new Intent(fragment8.getActivity(), WebViewActivity.class);
				intent3.putExtra("url", "https://service.example/policies/privacy.html");
				intent3.putExtra("title", fragment8.getText(R.string.activity_policy));
				fragment8.startActivity(intent3);
				return;
			}
			case 5: {
				final Fragment fragment8 = this.fragment;
				fragment8.startActivity(FeedbackActivity.createIntent(fragment8.getActivity(), null, 0L, 0));
				return;
			}
			case 6: {
				final Fragment fragment8 = this.fragment;
				fragment8.getClass();
				fragment8.startActivity(new Intent(fragment8.getActivity(), RecoveryActivity.class));
				return;
			}
			default: {
				final GoogleSignInFragment fragment = this.fragment;
				final EditText usernameInput = fragment.emailInput;
				final EditText passwordInput = fragment.passwordInput;
				// If either input is not bound, the click is ignored with no message.
				if (usernameInput != null && passwordInput != null) {
					fragment.pendingEmail = usernameInput.getText().toString();
					fragment.pendingPassword = passwordInput.getText().toString();
					// When offline, the tap only shows a toast; nothing is validated or sent.
					if (App.getInstance().isConnected()) {
						fragment.pendingEmail = usernameInput.getText().toString();
						usernameInput.setError(null);
						final AppHelpers app1 = new AppHelpers();
						Boolean valid = null;
						// The username checks run in order and stop at the first failure. For
						// example, "abcd" passes the empty check but fails the minimum of 5; a
						// longer value must then pass either the username or the email rule. The
						// terms checkbox is checked last.
						if (fragment.pendingEmail.length() == 0) {
							usernameInput.setError(fragment.getString(R.string.error_field_required));
							valid = Boolean.FALSE;
						}
						else if (fragment.pendingEmail.length() < 5) {
							usernameInput.setError(fragment.getString(R.string.username_field_length_error));
							valid = Boolean.FALSE;
						}
						else if (!AppHelpers.isValidUsername(fragment.pendingEmail) && !AppHelpers.isValidEmail(fragment.pendingEmail)) {
							usernameInput.setError(fragment.getString(R.string.error_invalid_username));
							valid = Boolean.FALSE;
						}
						else if (!fragment.termsCheckBox.isChecked()) {
							Toast.makeText(fragment.getActivity(), fragment.getText(R.string.terms_check_alert), Toast.LENGTH_SHORT).show();
							valid = Boolean.FALSE;
						}
						else {
							valid = Boolean.TRUE;
						}
						if (!valid) {
							return;
						}
						fragment.pendingPassword = passwordInput.getText().toString();
						passwordInput.setError(null);
						final AppHelpers app2 = new AppHelpers();
						Boolean valid2 = null;
						// The password checks follow the same first-failure order: empty, then
						// shorter than 6 ("12345" fails, "123456" goes on), then
						// isValidLowerUsername, whose failure reuses the invalid-username message.
						if (fragment.pendingPassword.length() == 0) {
							passwordInput.setError(fragment.getString(R.string.error_field_required));
							valid2 = Boolean.FALSE;
						}
						else if (fragment.pendingPassword.length() < 6) {
							passwordInput.setError(fragment.getString(R.string.password_field_length_error));
							valid2 = Boolean.FALSE;
						}
						else if (!AppHelpers.isValidLowerUsername(fragment.pendingPassword)) {
							passwordInput.setError(fragment.getString(R.string.error_invalid_username));
							valid2 = Boolean.FALSE;
						}
						else {
							valid2 = Boolean.TRUE;
						}
						if (valid2) {
							// requestPending and progress are set before queuing; the outcome goes
							// to LoginResponseListener or SignInErrorListener.
							fragment.requestPending = Boolean.TRUE;
							fragment.showProgress();
							final SignInRequest request = new SignInRequest(fragment, new LoginResponseListener(fragment), new SignInErrorListener(fragment));
							App.getInstance().addToRequestQueue(request);
							return;
						}
					}
					else {
						Toast.makeText(fragment.getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
