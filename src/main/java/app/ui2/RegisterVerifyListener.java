/*
 * Volley success handler for the e-mail check made during registration. It is reached from an
 * EmailTextWatcher whose holder's context is the RegisterActivity. The response's "error" flag
 * chooses between two layouts. On error, the handler marks the e-mail field, shows the e-mail
 * error view and hides the rest of the form. Otherwise, it clears the e-mail error and reveals the
 * form fields. Every view is null-checked before use, so layouts that lack some of these views
 * still work.
 */
package app.ui2;

import android.view.View;

import com.android.volley.Response;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.RegisterActivity;

public final class RegisterVerifyListener implements Response.Listener {
    public final EmailTextWatcher registration;

    public RegisterVerifyListener(EmailTextWatcher registration) {
        this.registration = registration;
    }

    @Override
    public void onResponse(Object t) {
        JSONObject response = (JSONObject) t;

        try {
            // getBoolean throws JSONException if "error" is missing or is not a boolean, so no
            // view changes in that case.
            boolean error = response.getBoolean("error");
            EmailTextWatcher emailTextWatcher = this.registration;
            TutorialPagerAdapter formHolder = emailTextWatcher.holder;
            // When error is true but a signed-in Firebase user with an e-mail exists, control
            // falls through to the show-form block below, so that user still sees the full form.
            if (error) {
                // The cast assumes the holder's context is a RegisterActivity.
                FirebaseUser user = ((RegisterActivity) formHolder.context).firebaseUser;
                // An error without a signed-in Firebase e-mail hides the form; otherwise the form is shown
                if (user == null || user.getEmail() == null) {
                    RegisterActivity activity = (RegisterActivity) formHolder.context;
                    activity.emailInput.setError(activity.getString(2131951940));
                    View radioGroupView = activity.radioGroupView;
                    if (radioGroupView != null) {
                        radioGroupView.setVisibility(View.GONE);
                    }
                    View emailErrorView = activity.emailErrorView;
                    if (emailErrorView != null) {
                        emailErrorView.setVisibility(View.VISIBLE);
                    }
                    View radioHairsView = activity.radioHairsView;
                    if (radioHairsView != null) {
                        radioHairsView.setVisibility(View.GONE);
                    }
                    View fullnameView = activity.fullnameEditText;
                    if (fullnameView != null) {
                        fullnameView.setVisibility(View.GONE);
                    }
                    View usernameView = activity.usernameInput;
                    if (usernameView != null) {
                        usernameView.setVisibility(View.GONE);
                    }
                    View passwordView = activity.passwordView;
                    if (passwordView != null) {
                        passwordView.setVisibility(View.GONE);
                    }
                    View confirmPasswordView = activity.confirmPasswordView;
                    if (confirmPasswordView != null) {
                        confirmPasswordView.setVisibility(View.GONE);
                    }
                    View agesView = activity.agesView;
                    if (agesView != null) {
                        agesView.setVisibility(View.GONE);
                    }
                    View genderView = activity.genderView;
                    if (genderView != null) {
                        genderView.setVisibility(View.GONE);
                    }
                    View countryView = activity.countryView;
                    if (countryView != null) {
                        countryView.setVisibility(View.GONE);
                    }
                    View dividerView = activity.dividerView;
                    if (dividerView != null) {
                        // The divider is made INVISIBLE rather than GONE, so it keeps its space in
                        // the layout while the other views collapse.
                        dividerView.setVisibility(View.INVISIBLE);
                    }
                    // Returning here skips the show-form block below, which would otherwise undo
                    // every visibility change just made.
                    return;
                }
            }
            ((RegisterActivity) formHolder.context).emailInput.setError(null);
            RegisterActivity activity = (RegisterActivity) formHolder.context;
            View emailErrorView = activity.emailErrorView;
            if (emailErrorView != null) {
                // The error view is hidden first, so it never stays visible alongside the form
                // fields.
                emailErrorView.setVisibility(View.GONE);
            }
            View radioGroupView = activity.radioGroupView;
            if (radioGroupView != null) {
                radioGroupView.setVisibility(View.VISIBLE);
            }
            View radioHairsView = activity.radioHairsView;
            if (radioHairsView != null) {
                radioHairsView.setVisibility(View.VISIBLE);
            }
            View fullnameView = activity.fullnameEditText;
            if (fullnameView != null) {
                fullnameView.setVisibility(View.VISIBLE);
            }
            View usernameView = activity.usernameInput;
            // The username field is shown only when no Firebase user is signed in; when a user is
            // signed in, the field's visibility is left as it was.
            if (usernameView != null && activity.firebaseUser == null) {
                usernameView.setVisibility(View.VISIBLE);
            }
            View passwordView = activity.passwordView;
            if (passwordView != null) {
                passwordView.setVisibility(View.VISIBLE);
            }
            View confirmPasswordView = activity.confirmPasswordView;
            if (confirmPasswordView != null) {
                confirmPasswordView.setVisibility(View.VISIBLE);
            }
            View agesView = activity.agesView;
            if (agesView != null) {
                agesView.setVisibility(View.VISIBLE);
            }
            View genderView = activity.genderView;
            if (genderView != null) {
                genderView.setVisibility(View.VISIBLE);
            }
            View countryView = activity.countryView;
            if (countryView != null) {
                countryView.setVisibility(View.VISIBLE);
            }
            View dividerView = activity.dividerView;
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException jj) {
            // Parse failures are only printed, so the e-mail field error and all visibilities stay
            // as they were before the response.
            jj.printStackTrace();
        }
    }
}
