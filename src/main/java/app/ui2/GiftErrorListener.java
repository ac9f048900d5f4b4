/*
 * When a gift-list request fails, ignores a detached fragment and otherwise calls showLoadResult
 * without touching items, so the list from earlier loads stays as it was.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class GiftErrorListener implements Response.ErrorListener {
    public final PeopleGridFragment fragment;

    public GiftErrorListener(PeopleGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        PeopleGridFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "SelectGiftFragment Not Added to Activity");
            return;
        }
        fragment.showLoadResult();
    }
}
