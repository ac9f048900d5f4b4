/*
 * Volley listener whose kind picks what a reply does with target and payload; each caller pairs
 * its kind with the types that kind casts them to. Kind 21 is the promo.get reply: target is the
 * PromoManager that takes it and payload the DispatchingCallback that then picks a banner to show.
 * Kind 14 is the readycall.start reply: target is the MatchesFragment and payload the ProfileData
 * called; a success tells the callee through chat.notify, and kind 17, that reply (payload: the
 * ProfileData and the room id), opens the call screen with that user. Kind 15 is the readycall.join reply:
 * target is the MatchesFragment and payload the UserLoadRunnable that waited for the join, or
 * null. Kind 10 is the addFunds reply for BalanceActivity (payload: the Purchase); kinds 12 and 13
 * are the reply and the failure of LinkedAccountsActivity's requests (payload: the JsonCallback,
 * or the action sent).
 * As a StringCallback, kind 9 gets the Firebase ID token of the user signed in on AuthEmail
 * (target; payload is that FirebaseUser) and signs in with it on the server, and kind 16 gets it
 * for RegisterOnePageActivity (target) and sends the sign-up again, with payload as its first
 * value and the token as its second. As an AdRewardListener, kind 11 hears whether ChatFragment's
 * (target) quota refresh came and then runs the waiting send (payload) if messages are left.
 */
package app.dispatch;

import android.content.Intent;
import android.widget.Toast;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import com.android.billingclient.api.Purchase;

import app.promo.PromoManager;
import app.net.JsonApiRequest;
import app.net.StringCallback;
import app.ui2.AuthEmailErrorListener;
import app.ui2.AuthResponseListener;
import app.ui2.ChatStartNotifyRequest;
import app.ui2.ChatFragment;
import app.ui2.DispatchingCallback;
import app.ui2.JsonCallback;
import app.ui2.MatchesFragment;
import app.ui2.ProfileData;
import app.ui2.UserListListener;
import app.ui2.UserLoadRunnable;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.AuthEmail;
import th.tortanix.beechat.R;
import th.tortanix.beechat.BalanceActivity;
import th.tortanix.beechat.LinkedAccountsActivity;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.call.CallActivity;

import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;

public final class TaskDispatcher implements Response.Listener, Response.ErrorListener, StringCallback, App.AdRewardListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onResponse(Object response) {
        switch (kind) {
            case 10: {
                // addFunds reply: target is the BalanceActivity and payload the Purchase it
                // reported. A granted purchase updates the balance and is consumed, so the same
                // product can be bought again.
                BalanceActivity activity = (BalanceActivity) target;
                JSONObject json = (JSONObject) response;
                activity.hideProgressDialog();
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (!json.optBoolean("error", true)) {
                    App.getInstance().setBalance(json.optInt("balance", App.getInstance().getBalance()));
                    activity.updateBalanceText();
                    if (activity.presenter != null) {
                        activity.presenter.consumePurchase((Purchase) payload);
                    }
                } else {
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 12: {
                // LinkedAccountsActivity request reply: payload is the JsonCallback that takes it.
                ((JsonCallback) payload).onResult((JSONObject) response);
                break;
            }
            case 14: {
                MatchesFragment fragment = (MatchesFragment) target;
                ProfileData user = (ProfileData) payload;
                JSONObject json = (JSONObject) response;
                // Cleared first, so the next tap can start another call whatever the reply says.
                fragment.paused = false;
                if (!fragment.isAdded()) break;
                if (!json.optBoolean("error", true)) {
                    // The callee hears of the call through chat.notify, which also takes the call's
                    // first coins; its reply (kind 17) opens the call.
                    String roomId = json.optString("roomId", "room_ready_" + user.profileId);
                    App.getInstance().addToRequestQueue(new ChatStartNotifyRequest(fragment,
                            new TaskDispatcher(17, fragment, new Object[] {user, roomId}),
                            new UserListListener(fragment, 2), json.optInt("chatId", 0), user));
                } else {
                    fragment.showToast(json.optString("error_msg", fragment.getString(2131951938)));
                }
                break;
            }
            case 17: {
                // chat.notify reply of a ready call: payload holds the ProfileData called and the room.
                MatchesFragment fragment = (MatchesFragment) target;
                ProfileData user = (ProfileData) ((Object[]) payload)[0];
                JSONObject json = (JSONObject) response;
                if (!fragment.isAdded()) break;
                if (!json.optBoolean("error", true)) {
                    if (json.has("balance")) App.getInstance().setBalance(json.optInt("balance"));
                    Intent intent = new Intent(fragment.getActivity(), CallActivity.class);
                    intent.putExtra("callerName", user.fullname);
                    intent.putExtra("toUserId", user.profileId);
                    intent.putExtra("roomId", (String) ((Object[]) payload)[1]);
                    intent.putExtra("isIncoming", false);
                    fragment.startActivity(intent);
                } else {
                    fragment.showToast(json.optString("error_msg", fragment.getString(2131951937)));
                }
                break;
            }
            case 15: {
                MatchesFragment fragment = (MatchesFragment) target;
                JSONObject json = (JSONObject) response;
                fragment.paused = false;
                if (!fragment.isAdded()) break;
                if (!json.optBoolean("error", true)) {
                    // Joined: the labels switch to the ready texts and the waiting action, if any
                    // (the action button's confirmation has none), runs.
                    fragment.ready = true;
                    App.getInstance().setReadyCall(true);
                    fragment.updateLabels();
                    if (payload != null) {
                        ((UserLoadRunnable) payload).run();
                    }
                } else {
                    fragment.showToast(json.optString("error_msg", fragment.getString(2131951938)));
                }
                break;
            }
            case 21: {
                ((PromoManager) target).applyResponse((JSONObject) response);
                ((DispatchingCallback) payload).showPromoBanner();
                break;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 13: {
                // LinkedAccountsActivity request failure: payload is the action that was sent;
                // loading ends and the general error is shown.
                Log.e("LinkedAccounts", payload + ": " + error);
                ((LinkedAccountsActivity) target).showErrorToast(0);
                break;
            }
        }
    }

    @Override
    public void onValue(String value) {
        switch (kind) {
            case 9: {
                AuthEmail activity = (AuthEmail) target;
                FirebaseUser user = (FirebaseUser) payload;
                // A known account opens the main screen; otherwise registration goes on with the
                // user's email (AuthResponseListener).
                HashMap<String, String> params = new HashMap<>();
                params.put("client_id", "7323");
                params.put("email", user.getEmail() != null ? user.getEmail() : "");
                params.put("app_type", Integer.toString(2));
                params.put("fcm_regId", App.getInstance().getGcmToken());
                params.put("id_token", value);
                App.getInstance().addToRequestQueue(new JsonApiRequest(Request.Method.POST,
                        "https://api.server.example/api/v2/method/account.google382.inc.php", params,
                        new AuthResponseListener(activity, user.getEmail()), new AuthEmailErrorListener(activity)));
                break;
            }
            case 16: {
                RegisterOnePageActivity activity = (RegisterOnePageActivity) target;
                // Without a token the sign-up ends here with an error; loading was left on for
                // this answer.
                if (value.length() == 0) {
                    activity.setLoading(false);
                    activity.showError(activity.getString(R.string.line_login_failed));
                } else {
                    activity.registerAccount((String) payload, value);
                }
                break;
            }
        }
    }

    @Override
    public void onResult(boolean success) {
        switch (kind) {
            case 11: {
                ChatFragment fragment = (ChatFragment) target;
                if (!fragment.isAdded()) break;
                if (success && App.getInstance().hasMessageQuota()) {
                    ((Runnable) payload).run();
                } else {
                    // No messages left: the add action is dimmed and the user told why.
                    fragment.canSend = false;
                    fragment.getActivity().invalidateOptionsMenu();
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.text_message_quota_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Told a new count. Kind 22 is a video's comment sheet: target is the VideoScrollActivity and
     * payload the VideoItem, whose comment count is set and whose row is redrawn.
     */
    public void onPageChanged(int value) {
        switch (kind) {
            case 22: {
                th.tortanix.beechat.videoscroll.VideoScrollActivity activity = (th.tortanix.beechat.videoscroll.VideoScrollActivity) target;
                video.VideoItem videoItem = (video.VideoItem) payload;
                videoItem.commentsCount = value;
                int index = activity.videoItems.indexOf(videoItem);
                if (index >= 0 && activity.adapter != null) {
                    activity.adapter.notifyItemChanged(index);
                }
                break;
            }
        }
    }
}
