/*
 * On a failed search request with the fragment still attached, ends the fragment's loading state
 * through finishLoading and shows a long connection-error toast. If the fragment is detached or
 * has no activity, it only logs, and finishLoading is not called.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class SearchErrorListener implements Response.ErrorListener {

  public final SearchFragment fragment;

  public SearchErrorListener( SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    SearchFragment fragment = this.fragment;
    if( fragment.isAdded() && fragment.getActivity() != null ) {
      fragment.finishLoading();
      Toast.makeText(fragment.getActivity(), fragment.getString(R.string.text_connection_error), Toast.LENGTH_LONG).show();
    }
    else
      Log.e( "ERROR", "SearchFragment Not Added to Activity");
  }
}
