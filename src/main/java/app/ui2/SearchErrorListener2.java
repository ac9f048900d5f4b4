/*
 * Handles a failed search request for SearchFragment. When attached, it calls finishLoading, just
 * as SearchResponseListener2 does after a reply, then shows an error toast. When detached, it only
 * logs.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SearchErrorListener2 implements Response.ErrorListener {
    public final SearchFragment fragment;

    public SearchErrorListener2(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        SearchFragment searchFragment = fragment;
        // Both checks run before getString, which needs an attached fragment.
        if (!searchFragment.isAdded() || searchFragment.getActivity() == null) {
            Log.e("ERROR", "SearchFragment Not Added to Activity");
            return;
        }
        searchFragment.finishLoading();
        Toast.makeText(searchFragment.getActivity(), searchFragment.getString(2131951938), Toast.LENGTH_LONG).show();
    }
}
