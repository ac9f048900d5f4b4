/*
 * Runs a group chat room screen. It reads roomId and roomName from the launching Intent, lists
 * messages vertically and GIFs horizontally, and talks to the server through Volley requests on
 * the shared App queue. onCreate posts a join request and then loads messages and members.
 * onBackPressed posts a matching leave request before the default back handling. A receiver is
 * registered in onStart and unregistered in onStop. A GIF picked in the input field reaches
 * sendGifUri, which uploads a local copy with OkHttp or sends the URI as an image message.
 */
package th.tortanix.beechat;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.Call;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;

import app.net.AppHelpers;
import app.ui2.CallbackDispatcher2;
import app.ui2.GroupChatClickListener;
import app.ui2.GroupMessageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.chat.GroupChatAdapter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.util.GifAutoUploadEditText;

import app.net.OnGifSelectedListener;


// 聊天室 - 大聊天
public class GroupChatActivity extends AppCompatActivity implements OnGifSelectedListener {
    public Toolbar toolbar;
    public TextView titleView;
    public ImageView backButton;

    public RecyclerView messageList;
    public GroupChatAdapter messageAdapter;
    /**
     * The backing list for messageAdapter; the adapter is built over this same instance, so code
     * that changes it changes what the adapter reads.
     */
    public final ArrayList messages = new ArrayList();
    public RecyclerView gifList;
    public GroupChatAdapter gifAdapter;
    /**
     * The backing list for gifAdapter, shared with it in the same way.
     */
    public final ArrayList gifs = new ArrayList();
    public GifAutoUploadEditText gifEditText;
    /**
     * Read from the Intent with a default of 0, so a launch without the extra joins and loads room
     * 0.
     */
    public int roomId;
    /**
     * Overwritten in onCreate by getStringExtra, which returns null when the extra is absent, so
     * this initial empty string is never shown.
     */
    public String roomName = "";
    /**
     * Created anew in each onStart and kept so that onStop can unregister that same instance.
     */
    public BroadcastReceiver receiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupchat);

        // Style
        SystemBarInsets.edgeToEdge(this);
        SystemBarInsets.padContent(this);

        this.toolbar = this.findViewById(R.id.groupchat_toolbar);

        this.titleView = this.toolbar.findViewById(R.id.toolbar_title);
        this.backButton = this.toolbar.findViewById(R.id.toolbar_back_button);

        this.roomId = this.getIntent().getIntExtra("roomId", 0);
        this.roomName = this.getIntent().getStringExtra("roomName");

        this.titleView.setText(this.roomName);
        this.backButton.setOnClickListener(new GroupChatClickListener(this, 0));

        // GIF
        this.gifList = this.findViewById(R.id.gif_recycler_view);
        // One adapter class serves both lists; its last argument tells them apart: 1 for the GIF
        // row and 0 for the messages.
        this.gifAdapter = new GroupChatAdapter(this, gifs, 1);
        this.gifList.setAdapter(this.gifAdapter);
        this.gifList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        this.messageList = this.findViewById(R.id.message_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(true);
        this.messageList.setLayoutManager(linearLayoutManager);
        this.messageAdapter = new GroupChatAdapter(this, messages, 0);
        this.messageList.setAdapter(this.messageAdapter);

        this.gifEditText = findViewById(R.id.gif_image_input);
        // Selections from the input field come back to this activity through GifSelectionListener.
        this.gifEditText.setOnGifSelectedListener(this);

        ImageView sendButton = this.findViewById(R.id.send_button);
        sendButton.setOnClickListener(new GroupChatClickListener(this, 1));

        // Join in
        Map<String, String> params = new HashMap<String, String>();
        // The join, message and member requests are queued back to back without waiting on one
        // another, so their responses can arrive in any order.
        params.put("roomId", String.valueOf(this.roomId));
        params.put("accountId", String.valueOf(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());

        // JSONObject built from a Map<String, String> holds every field as a string, so roomId and
        // accountId go out as strings, not numbers.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest sr = new JsonObjectRequest(

                com.android.volley.Request.Method.POST, "https://server.example/api/groupchat/join_room.php", jsonObject,

                new GroupMessageListener(this, 4),

                new GroupMessageListener(this, 5)
        );

        App.getInstance().addToRequestQueue(sr);

        // load the messages
        loadMessages();
        loadMembers();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // One receiver per onStart; with the unregister in onStop, at most one registration stays
        // alive while the activity is started.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMessages();
            }
        };

        // 訊息廣播
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, new IntentFilter("BeeChat:FCM_EVENT"));
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (this.receiver != null) {
            // 訊息廣播
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        }
    }

    /**
     * The room id travels in the room_id query parameter, while the join, leave, send and members
     * calls use roomId; the account id and access token are added as query parameters too.
     */
    public final void loadMessages() {
        // URL with parameters
        String url = "https://server.example/api/groupchat/get_messages.php?" +
                "room_id=" + this.roomId + "&" +
                "accountId=" + App.getInstance().getId() + "&" +
                "accessToken=" + App.getInstance().getAccessToken();

        JsonObjectRequest sr = new JsonObjectRequest(

                com.android.volley.Request.Method.GET, url, null,

                new GroupMessageListener(this, 3),

                new CallbackDispatcher2(5)
        );

        App.getInstance().addToRequestQueue(sr);
    }

    /**
     * The same membersCallback instance is wrapped for both the success slot and the error slot.
     * Only the room id is sent, with no account fields.
     */
    public final void loadMembers() {
        int roomId = this.roomId;
        // URL with parameters
        String url = "https://server.example/api/groupchat/get_members.php?roomId=" + roomId;

        JsonObjectRequest sr = new JsonObjectRequest(

                com.android.volley.Request.Method.GET, url, null,

                this::showMembers,

                error -> Log.e("GroupChat", "members failed", error)
        );

        App.getInstance().addToRequestQueue(sr);
    }

    /** The members reply's "members" fill the row of avatars; an error reply leaves it as it was. */
    public final void showMembers(JSONObject response) {
        org.json.JSONArray items = response.optJSONArray("members");
        if (response.optBoolean("error", false) || items == null) return;
        gifs.clear();
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i) != null) gifs.add(new th.tortanix.beechat.model.Member(items.optJSONObject(i)));
        }
        gifAdapter.notifyDataSetChanged();
    }

    /**
     * The leave request is queued before super.onBackPressed, so it is sent even though the
     * activity then closes.
     */
    @Override
    public final void onBackPressed() {
        // Parameters
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", String.valueOf(this.roomId));
        params.put("accountId", String.valueOf(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());

        // Set JSONObject
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest sr = new JsonObjectRequest(

                com.android.volley.Request.Method.POST, "https://server.example/api/groupchat/leave_room.php", jsonObject,

                new GroupMessageListener(this, 1),

                new GroupMessageListener(this, 2)
        );

        App.getInstance().addToRequestQueue(sr);

        super.onBackPressed();
    }

    @Override
    public final void sendGifUri(Uri gifUri) {
        if (gifUri.toString().startsWith("content://")) {
            File tempFile = null;
            try {
                // Create a temporary file
                tempFile = File.createTempFile("temp_gif_", ".gif", this.getCacheDir());

                // Copy content from URI to the file
                try (FileInputStream inputStream = (FileInputStream) this.getContentResolver().openInputStream(gifUri)) {
                    // REPLACE_EXISTING is needed because createTempFile has already created the
                    // empty file; without it Files.copy would throw FileAlreadyExistsException.
                    Files.copy(inputStream, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }

                // Now upload the file
                uploadGif(tempFile);
            }

            catch (IOException e) {
                // Any IOException from creating, opening or copying ends up here; no upload is
                // started and the user sees a toast.
                e.printStackTrace();
                if (tempFile != null) tempFile.delete();

                // 上傳失敗
                Toast.makeText(this, this.getString(R.string.file_url_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.sendImageMessage(gifUri);
        }
    }

    /**
     * Posts an image-only message: empty message text plus the URI string as imageUrl, with the
     * same room, account and token fields used by join and leave.
     */
    public final void sendImageMessage(Uri imageUri) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(this.roomId));
        params.put("accountId", String.valueOf(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("message", "");
        params.put("imageUrl", imageUri.toString());

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest sr = new JsonObjectRequest(

                com.android.volley.Request.Method.POST, "https://server.example/api/groupchat/send_message.php", jsonObject,

                new GroupMessageListener(this, 6),

                new CallbackDispatcher2(3)
        );

        App.getInstance().addToRequestQueue(sr);
    }

    /**
     * Uses OkHttp instead of the Volley queue and builds a multipart form with the file under the
     * gif field. The call is enqueued, so its result reaches the w_2 callback on an OkHttp
     * background thread.
     */
    public final void uploadGif(File file) {
        // A new client is built for every upload.
        OkHttpClient client = new OkHttpClient();

        RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/gif"));

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("gif", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(App.apiUrl("https://server.example/api/groupchat/upload_gif.php"))
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("GroupChat", "upload_gif failed", e);
                file.delete();
                runOnUiThread(() -> Toast.makeText(GroupChatActivity.this, getString(R.string.file_url_failed), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String url = new JSONObject(AppHelpers.bodyText(response)).optString("url");
                    if (!url.isEmpty()) runOnUiThread(() -> sendImageMessage(Uri.parse(url)));
                } catch (org.json.JSONException e) {
                    Log.e("GroupChat", "upload_gif reply", e);
                    runOnUiThread(() -> Toast.makeText(GroupChatActivity.this, getString(R.string.file_url_failed), Toast.LENGTH_SHORT).show());
                } finally {
                    file.delete();
                }
            }
        });
    }
}
