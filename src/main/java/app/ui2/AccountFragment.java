/*
 * Shows the account screen with a deletion button and runs the logout through a Volley request.
 * The instance is retained, so loggingOut survives recreation of the view; the dialog is rebuilt with it.
 * logOut sets loggingOut and shows the dialog before queueing the request, and onCreateView shows
 * the dialog again while the flag is still set. Its listeners receive this fragment.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import app.ui.click.ActionClickListener;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class AccountFragment extends Fragment implements AppConstants {
	public ProgressDialog progressDialog;
	public EditText inputField;
	public Boolean loggingOut = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With the instance retained, onCreate runs once, so the flag below carries over
		// when the view is rebuilt.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		// The dialog is created against the activity present at creation, again for each new
		// view, and cannot be cancelled by the user.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.status_logging_out));
		progressDialog.setCancelable(false);

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.account_view, container, false);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.status_logging_out));
		progressDialog.setCancelable(false);

		// A view rebuilt during a logout shows the dialog again, because onDestroyView dismissed
		// it.
		if (loggingOut) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		inputField = (EditText) mainView.findViewById(R.id.inputField);
		((Button) mainView.findViewById(R.id.deletionButton)).setOnClickListener(new ActionClickListener(this, 14));

		return mainView;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the dialog with the view, so it is not left showing while there is no view.
		dismissProgress();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The one handled menu id is consumed with no action; every other id goes to the
			// default handling.
			case 2131361875: {
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void logOut() {

		// Without a connection, or when App reports an id of 0, the method returns without showing
		// the dialog or sending anything.
		if (!App.getInstance().isConnected()) return;

		if (App.getInstance().getId() == 0) return;

		// The flag is set before the request is queued, so a view recreated meanwhile knows to
		// show the dialog again.
		loggingOut = true;

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		// null parameters are passed because LogOutRequest2 builds its own body in getParams.
		LogOutRequest2 logoutRequest = new LogOutRequest2(Request.Method.POST, "https://service.example/api/v2/method/account.logOut.inc.php", null, new LogoutResponseListener(this), new ResponseCallback(this));

		App.getInstance().addToRequestQueue(logoutRequest);
	}
}
