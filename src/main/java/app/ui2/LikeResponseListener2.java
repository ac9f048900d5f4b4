/*
 * Applies the server's reply to a like action to the given Profile. When the reply reports a
 * match, it also shows the match screen through NativeAdHolder.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class LikeResponseListener2 implements Response.Listener {

    public final NativeAdHolder fragment;
    public final Profile profile;

    public LikeResponseListener2(NativeAdHolder fragment, Profile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws if the response is not a JSONObject.
        JSONObject result = (JSONObject) response;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                /** Error Returned **/
                if (result.getBoolean("error")) {
                    return;
                }

                boolean hasMyLike = result.has("myLike");

                // myLike is updated only when the key is present; otherwise the profile keeps its
                // value.
                if (hasMyLike) {
                    profile.setMyLike(result.getBoolean("myLike"));
                }
                // has is checked first because getBoolean throws on a missing key.
                if (result.has("match") && result.getBoolean("match")) {
                    /** It's Match **/
                    profile.setMatch(true);
                    /** Show New Match **/
                    NativeAdHolder.showMatch(fragment, profile);
                }

            } catch (JSONException e) {
                // Parse failures are only printed, and the profile keeps whatever was set before
                // the failure.
                e.printStackTrace();
            }
        }
    }
}
