/*
 * Turns a failed feed request into the same onFeedLoaded call a load ends with, so FeedFragment
 * stops waiting; a detached fragment only gets a log line.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MatchesErrorListener implements Response.ErrorListener {
    public final FeedFragment matchesFragment;

    public MatchesErrorListener(FeedFragment feedFragment) {
        this.matchesFragment = feedFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        FeedFragment feedFragment = this.matchesFragment;
        // onFeedLoaded runs only while the fragment is attached and has an activity.
        if (feedFragment.isAdded() && feedFragment.getActivity() != null) {
            feedFragment.onFeedLoaded();
        } else {
            Log.e("ERROR", "Matches Fragment Not Added to Activity");
        }
    }
}
