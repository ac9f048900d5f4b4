/*
 * Lets a signed-in user choose a new password through a menu action. It checks the new password
 * and then its confirmation, and queues a ChangePasswordRequest whose listeners report back to
 * this fragment. The instance is retained, so requestPending outlives a configuration change.
 * onCreateView rebuilds the dialog and shows it again while a request is still running.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import constants.AppConstants;
import app.net.AppHelpers;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class ChangePasswordFragment extends Fragment implements AppConstants {

    public String password;
    public EditText passwordInput;
    public String confirmPassword;
    public EditText confirmInput;
    public ProgressDialog progressDialog;
    /**
     * Set when a request is queued. onCreateView reads it to bring the progress dialog back after
     * the view is rebuilt.
     */
    public Boolean requestPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across configuration changes instead of
        // rebuilding the fragment.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Progress dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        // A non-cancelable dialog stops the user from dismissing it while the request runs.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        if (requestPending && !progressDialog.isShowing())
            progressDialog.show();

        passwordInput = (EditText) rootView.findViewById(R.id.editTextPassword);
        confirmInput = (EditText) rootView.findViewById(R.id.editTextConfirmPassword);

        return rootView;
    }

    public void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The dialog is dismissed along with the view. requestPending still holds, so the next
        // onCreateView shows it again.
        hideProgress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_buy_done) {
            password = passwordInput.getText().toString();
            confirmPassword = confirmInput.getText().toString();

            Boolean validated = true;
            AppHelpers helpers = new AppHelpers();
            // The password is checked first, and the confirmation only once the password passes,
            // so each field shows at most one error.
            if (password.length() == 0) {
                passwordInput.setError(getString(R.string.error_field_required));
                validated = false;
            } else if (password.length() < 6) {
                passwordInput.setError(getString(R.string.error_password_length_short));
                validated = false;
            } else if (!AppHelpers.isValidLowerUsername(password)) {
                passwordInput.setError(getString(R.string.error_username_invalid));
                validated = false;
            } else {
                passwordInput.setError(null);
            }

            if (validated) {
                if (confirmPassword.length() == 0) {
                    confirmInput.setError(getString(R.string.error_field_required));
                    validated = false;
                } else if (confirmPassword.length() < 6) {
                    confirmInput.setError(getString(R.string.error_password_length_short));
                    validated = false;
                } else if (!AppHelpers.isValidLowerUsername(confirmPassword)) {
                    confirmInput.setError(getString(R.string.error_username_invalid));
                    validated = false;
                } else {
                    confirmInput.setError(null);
                }
            }

            if (validated) {
                // With no connection nothing is queued, requestPending stays as it was, and only a
                // toast is shown.
                if (App.getInstance().isConnected()) {
                    requestPending = true;
                    if (!progressDialog.isShowing())
                        progressDialog.show();

                    ChangePasswordRequest request = new ChangePasswordRequest(this, new ErrorResponseListener(this), new ChangePasswordErrorListener(this));
                    App.getInstance().addToRequestQueue(request);
                } else
                    Toast.makeText(getActivity(), getText(R.string.status_not_connected), Toast.LENGTH_SHORT).show();

            }

            // The done item is consumed whether or not validation passed.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
