/*
 * When a nearby-people request fails, switches the fragment to its error display. This only
 * happens while the fragment is added and has an activity; a detached fragment just gets a log
 * line.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PeopleNearbyErrorHandler implements Response.ErrorListener {
    public final NearbyFragment peopleNearbyFragment;

    public PeopleNearbyErrorHandler(NearbyFragment peopleNearbyFragment) {
        this.peopleNearbyFragment = peopleNearbyFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        if (this.peopleNearbyFragment.isAdded() && this.peopleNearbyFragment.getActivity() != null) {
            this.peopleNearbyFragment.showError();
        } else {
            Log.e("ERROR", "PeopleNearbyFragment Not Added to Activity");
        }
    }
}
