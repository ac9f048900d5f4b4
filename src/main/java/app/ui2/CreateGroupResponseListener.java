/*
 * Handles the reply to a create-group request. On success it shows a toast, opens
 * GroupChatActivity for the new room and finishes CreateGroupActivity; otherwise it shows the
 * server's message. A malformed reply gets a generic toast instead.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.CreateGroupActivity;
import th.tortanix.beechat.GroupChatActivity;

public final class CreateGroupResponseListener implements Response.Listener<JSONObject> {
    public final CreateGroupActivity activity;

    public CreateGroupResponseListener(CreateGroupActivity createGroupActivity) {
        this.activity = createGroupActivity;
    }

    @Override
    public final void onResponse(JSONObject obj) {
        JSONObject response = obj;
        CreateGroupActivity groupActivity = this.activity;
        try {
            // A missing error, roomId or roomName key throws JSONException, which lands in the
            // catch below with the fallback toast.
            if (!response.getBoolean("error")) {
                Toast.makeText(groupActivity, groupActivity.getString(2131952515), 0).show();
                int roomId = response.getInt("roomId");
                String roomName = response.getString("roomName");
                Intent intent = new Intent(groupActivity, GroupChatActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("roomName", roomName);
                groupActivity.startActivity(intent);
                // Finishing after startActivity takes the creation screen off the back stack, so
                // Back returns past it.
                groupActivity.finish();
                return;
            }
            Toast.makeText(groupActivity, response.getString("message"), 0).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(groupActivity, groupActivity.getString(2131952466), 0).show();
        }
    }
}
