/*
 * Volley callbacks of GroupChatActivity's room requests, with kind naming the request: 0 a sent
 * text message, 1 and 2 the leave reply and error, 3 the message list, 4 and 5 the join reply and
 * error, and 6 a sent image message. A sent message reloads the list so that it shows up; the list
 * reply replaces the shown messages; join and leave outcomes are only logged, since the screen
 * works the same either way.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import th.tortanix.beechat.GroupChatActivity;
import th.tortanix.beechat.model.GroupMessage;

public final class GroupMessageListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final GroupChatActivity activity;
    public final int kind;

    public GroupMessageListener(GroupChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResponse(JSONObject response) {
        switch (kind) {
            case 0:
            case 6:
                // The reply to a sent message: reload so the new message shows in the list.
                if (!response.optBoolean("error", false)) {
                    activity.loadMessages();
                } else {
                    Log.e("GroupChat", "send_message: " + response);
                }
                return;
            case 3: {
                JSONArray items = response.optJSONArray("messages");
                if (items == null) return;
                // The reply holds the whole list, so it replaces what is shown.
                activity.messages.clear();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        activity.messages.add(new GroupMessage(item));
                    }
                }
                activity.messageAdapter.notifyDataSetChanged();
                return;
            }
            default:
                Log.d("GroupChat", (kind == 4 ? "join_room: " : "leave_room: ") + response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("GroupChat", kind == 5 ? "join_room failed" : "leave_room failed", error);
    }
}
