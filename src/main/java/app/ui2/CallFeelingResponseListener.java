/*
 * Handles a reply for MatchListFragment: only when the error key is present and false does it hand
 * pageIndex back as the feeling extra with result -1 and close the activity.
 */
package app.ui2;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallFeelingResponseListener implements Response.Listener {
    public final MatchListFragment feelingFragment;
    @Override public final void onResponse(Object object) {
        JSONObject jSONObject0 = (JSONObject)object;
        try {
            if(jSONObject0.has("error")) {
                if(!jSONObject0.getBoolean("error")) {
                    Intent intent0 = new Intent();
                    intent0.putExtra("feeling", this.feelingFragment.pageIndex);
                    if(this.feelingFragment.isAdded()) {
                        this.feelingFragment.getActivity().setResult(-1, intent0);
                        this.feelingFragment.getActivity().finish();
                    }
                }
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
        finally {
            // Clears loading and hides progress on every outcome, even when the fragment is no
            // longer added.
            this.feelingFragment.loading = false;
            this.feelingFragment.hideProgress();
        }
    }

    public CallFeelingResponseListener(MatchListFragment matchListFragment0) {
        this.feelingFragment = matchListFragment0;
    }
}
