/*
 * On a failed sign-in request, shows a long connection-error toast, clears the fragment's pending
 * flag and hides its progress. A detached fragment is left untouched, so no toast is raised
 * without an activity.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class SignInErrorListener implements Response.ErrorListener {

  public final GoogleSignInFragment fragment;

  public SignInErrorListener( GoogleSignInFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    if( !fragment.isAdded() )
      return;

    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.text_connection_error), Toast.LENGTH_LONG).show();
    fragment.requestPending = false;
    fragment.hideProgress();
  }
}
