/*
 * One callback class for three screens, with kind fixed at construction deciding what target is
 * and which callback is used. Kind 25 receives the result of App.claimAdReward for the balance
 * screen's rewarded video, kind 27 keeps GalleryActivity's fab clear of the system bars, and kind
 * 28 fills GroupMembersActivity's list from the room's members reply. Each callback casts target to
 * the type its kind needs, so a mismatched pair throws ClassCastException.
 */
package callbacks;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.RewardedVideoListener;
import th.tortanix.beechat.BalanceActivity;
import th.tortanix.beechat.GalleryActivity;
import th.tortanix.beechat.GroupMembersActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Member;

public final class RewardClaimCallback implements App.AdRewardListener, OnApplyWindowInsetsListener, Response.Listener<JSONObject> {

    /**
     * A RewardedVideoListener for kind 25, a GalleryActivity for 27 and a GroupMembersActivity
     * for 28.
     */
    public final Object target;
    public final int kind;

    public RewardClaimCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Kind 25: the free counts are refreshed whether or not the claim succeeded, and a toast says
     * which it was; a finishing or destroyed activity is left alone.
     */
    @Override
    public void onResult(boolean success) {
        BalanceActivity activity = ((RewardedVideoListener) target).activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.updateFreeCounts();
        Toast.makeText(activity, success ? R.string.ad_reward_claimed : R.string.ad_reward_claim_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Kind 27: the fab's bottom and end margins become its 16dp layout margin plus the system bar
     * insets on those sides, so it stays above the navigation bar. The margin is rebuilt from 16dp
     * each time, so repeated insets do not add up.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        GalleryActivity activity = (GalleryActivity) target;
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        int margin = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.bottomMargin = margin + bars.bottom;
        params.rightMargin = margin + bars.right;
        v.setLayoutParams(params);
        return insets;
    }

    /**
     * Kind 28: the reply's "members" array replaces the list the adapter shows. An error reply or
     * a missing array leaves the list as it was.
     */
    @Override
    public void onResponse(JSONObject response) {
        GroupMembersActivity activity = (GroupMembersActivity) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        JSONArray items = response.optJSONArray("members");
        if (response.optBoolean("error", false) || items == null) {
            Log.d("GroupMembers", "members: " + response);
            return;
        }
        activity.members.clear();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                activity.members.add(new Member(item));
            }
        }
        activity.membersAdapter.notifyDataSetChanged();
    }
}
