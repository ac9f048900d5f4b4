/*
 * Lists the members of the room whose id arrives in the roomId extra, or 0 when it is absent.
 * onCreate wires a MultiTypeAdapter over the members list, then sends one GET for that room's
 * members on the shared App queue. Responses go to a RewardClaimCallback bound to this activity,
 * and errors go to CallbackDispatcher2.
 */
package th.tortanix.beechat;

import callbacks.RewardClaimCallback;

import android.os.Bundle;
import app.insets.SystemBarInsets;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.ui2.CallbackDispatcher2;

import java.util.ArrayList;

import app.chat.MultiTypeAdapter;

import th.tortanix.beechat.app.App;

public class GroupMembersActivity extends AppCompatActivity {
    public RecyclerView membersList;
    public int roomId;
    /**
     * Passed to the adapter by reference, so the adapter reads this field's list directly.
     */
    public final ArrayList members = new ArrayList();
    public MultiTypeAdapter membersAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_groupmembers);

        // Style
        SystemBarInsets.edgeToEdge(this);
        SystemBarInsets.padContent(this);

        // Members list
        this.membersList = this.findViewById(R.id.members_list);
        this.membersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is in place before the request is sent, so any response finds the list
        // already wired.
        this.membersAdapter = new MultiTypeAdapter(0, members, this);
        this.membersList.setAdapter(this.membersAdapter);

        // Must be read before the URL is built, since the URL embeds it directly.
        this.roomId = this.getIntent().getIntExtra("roomId", 0);

        // URL with parameters
        String url = "https://server.example/api/groupchat/get_members.php?" +
                "roomId=" + this.roomId;

        JsonObjectRequest sr = new JsonObjectRequest(

                Request.Method.GET, url, null,

                new RewardClaimCallback(this, 28),

                new CallbackDispatcher2(6)
        );

        App.getInstance().addToRequestQueue(sr);
    }
}
