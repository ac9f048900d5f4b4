/*
 * Click handler for GroupChatActivity, with type picking the button. Type 0 opens
 * GroupMembersActivity for the current roomId. Any other type sends the trimmed text of
 * gifEditText as a group message. The message is posted as a JSON body with roomId, accountId,
 * access token and text. GroupMessageListener type 0 handles the reply and CallbackDispatcher2
 * type 4 handles errors.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

import th.tortanix.beechat.GroupChatActivity;
import th.tortanix.beechat.GroupMembersActivity;
import th.tortanix.beechat.app.App;

public final class GroupChatClickListener implements View.OnClickListener {

    public final int type;
    public final GroupChatActivity activity;

    public GroupChatClickListener(GroupChatActivity groupChatActivity, int m) {
        this.type = m;
        this.activity = groupChatActivity;
    }

    @Override
    public final void onClick(View view) {
        GroupChatActivity groupChatActivity = this.activity;
        switch (type) {
            case 0:
                Intent intent = new Intent(groupChatActivity, GroupMembersActivity.class);
                intent.putExtra("roomId", groupChatActivity.roomId);
                groupChatActivity.startActivity(intent);
                return;
            default:
                String trim = groupChatActivity.gifEditText.getText().toString().trim();
                // Input that is only whitespace trims to empty and is ignored: no request goes out
                // and the field keeps its text.
                if (!trim.isEmpty()) {
                    // The field is cleared before the request is queued, so a failed send does not
                    // put the text back here.
                    groupChatActivity.gifEditText.setText("");
                    HashMap hashMap = new HashMap();
                    // The ids are converted to strings, so every value in the JSON body is text.
                    hashMap.put("roomId", String.valueOf(groupChatActivity.roomId));
                    hashMap.put("accountId", String.valueOf(App.getInstance().getId()));
                    hashMap.put("accessToken", App.getInstance().getAccessToken());
                    hashMap.put("message", trim);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.chat.example/api/groupchat/send_message.php", new JSONObject(hashMap), new GroupMessageListener(groupChatActivity, 0), new CallbackDispatcher2(4));
                    App.getInstance().addToRequestQueue(jsonObjectRequest);
                    return;
                }
                return;
        }
    }
}
