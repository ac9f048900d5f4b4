/*
 * On a failed change-password request, clears the fragment's pending flag and hides its progress
 * indicator. If the fragment is already detached, it returns without touching it.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ChangePasswordErrorListener implements Response.ErrorListener {

  public final ChangePasswordFragment fragment;

  public ChangePasswordErrorListener( ChangePasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    ChangePasswordFragment fragment = this.fragment;
    if( !fragment.isAdded() )
      return;

    fragment.requestPending = false;
    fragment.hideProgress();
  }
}
