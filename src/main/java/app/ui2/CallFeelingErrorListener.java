/*
 * On a failed request, clears MatchListFragment's loading flag and hides its progress, without
 * checking attachment and without telling the user.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CallFeelingErrorListener implements Response.ErrorListener {
    public final MatchListFragment feelingFragment;
    @Override  // com.android.volley.Response$ErrorListener
    public final void onErrorResponse(VolleyError volleyError0) {
        this.feelingFragment.loading = false;
        this.feelingFragment.hideProgress();
    }

    public CallFeelingErrorListener(MatchListFragment matchListFragment0) {
        this.feelingFragment = matchListFragment0;
    }
}
