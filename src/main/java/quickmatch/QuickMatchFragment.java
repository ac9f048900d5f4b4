/*
 * Quick match tab: the user picks who to meet (gender "male", "female" or "both") and how ("chat"
 * or "video"), then joins the server's matching queue. While searching, the status is asked for
 * every two seconds; the reply gives the queue size and, once matched, the partner and room. A
 * video match opens CallActivity (the side with the lower user id sends the call invite through
 * NotifyRequest and calls), any other match opens ChatActivity with the partner. Leaving the tab
 * or pressing cancel leaves the queue.
 */
package quickmatch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.quickmatch.NotifyRequest;
import th.tortanix.beechat.ChatActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.call.CallActivity;

public class QuickMatchFragment extends Fragment {
    public static final String URL = "https://chat.example/api/quick_match.php";
    public static final long POLL_MS = 2000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean searching = false;
    public String gender = "both";
    public String mode = "chat";

    public TextView statusText;
    public Button startButton;
    public Button cancelButton;
    public RadioGroup genderGroup;
    public RadioGroup modeGroup;

    /** Asks for the match status while searching, every POLL_MS. */
    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!searching) return;
            send("status", response -> onStatus(response));
            handler.postDelayed(this, POLL_MS);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_match, container, false);
        statusText = view.findViewById(R.id.quick_match_status);
        startButton = view.findViewById(R.id.quick_match_start);
        cancelButton = view.findViewById(R.id.quick_match_cancel);
        genderGroup = view.findViewById(R.id.quick_match_gender);
        modeGroup = view.findViewById(R.id.quick_match_mode);
        genderGroup.setOnCheckedChangeListener((group, checkedId) ->
                gender = checkedId == R.id.quick_match_male ? "male" : checkedId == R.id.quick_match_female ? "female" : "both");
        modeGroup.setOnCheckedChangeListener((group, checkedId) ->
                mode = checkedId == R.id.quick_match_video ? "video" : "chat");
        startButton.setOnClickListener(v -> start());
        cancelButton.setOnClickListener(v -> stop());
        showState();
        return view;
    }

    public void start() {
        searching = true;
        showState();
        send("join", response -> onStatus(response));
        handler.postDelayed(poll, POLL_MS);
    }

    public void stop() {
        if (!searching) return;
        searching = false;
        handler.removeCallbacks(poll);
        send("cancel", response -> { });
        showState();
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    public void showState() {
        if (statusText == null) return;
        startButton.setVisibility(searching ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(searching ? View.VISIBLE : View.GONE);
        genderGroup.setEnabled(!searching);
        modeGroup.setEnabled(!searching);
        statusText.setText(searching ? R.string.quick_match_searching : R.string.quick_match_idle);
    }

    /**
     * Applies a join or status reply: the queue size while waiting, or the partner once matched.
     * A reply saying this account is no longer queued makes it join again.
     */
    public void onStatus(String response) {
        if (!searching || !isAdded()) return;
        try {
            JSONObject json = new JSONObject(response);
            int queueCount = json.optInt("queue_count", -1);
            if (queueCount >= 0) {
                statusText.setText(getString(R.string.quick_match_queue, queueCount));
            }
            boolean matched = json.optBoolean("matched", false);
            if (!matched && !json.optBoolean("in_queue", true)) {
                send("join", r -> onStatus(r));
            }
            if (matched) {
                searching = false;
                handler.removeCallbacks(poll);
                showState();
                openMatch(json.optLong("partner_id", 0),
                        json.optString("partner_name", getString(R.string.quick_match_partner)),
                        json.optString("mode", "chat"), json.optString("room_id", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openMatch(long partnerId, String partnerName, String matchMode, String roomId) {
        long myId = App.getInstance().getId();
        Intent intent;
        if ("video".equals(matchMode)) {
            intent = new Intent(getActivity(), CallActivity.class);
            intent.putExtra("callerName", partnerName);
            intent.putExtra("toUserId", partnerId);
            intent.putExtra("roomId", roomId);
            // The side with the lower user id invites and calls; the other starts as the one
            // called. Equal ids would leave neither side calling.
            boolean isCaller = myId < partnerId;
            if (isCaller) {
                App.getInstance().addToRequestQueue(new NotifyRequest(partnerId, partnerName, roomId, r -> { }, error -> { }));
            }
            intent.putExtra("isIncoming", !isCaller);
        } else {
            intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("chatId", 0);
            intent.putExtra("profileId", partnerId);
            intent.putExtra("withProfile", partnerName);
            intent.putExtra("fromUserId", myId);
            intent.putExtra("toUserId", partnerId);
        }
        startActivity(intent);
    }

    /** Posts one action to the matching service with this account's credentials. */
    public void send(final String action, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, URL, listener, error -> { }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", action);
                params.put("accountId", String.valueOf(App.getInstance().getId()));
                String token = App.getInstance().getAccessToken();
                params.put("accessToken", token == null ? "" : token);
                if ("join".equals(action)) {
                    params.put("mode", mode);
                    params.put("gender", gender);
                }
                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }
}
