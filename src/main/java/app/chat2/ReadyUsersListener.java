/*
 * Handles Volley responses for a ready-chat screen and touches the owning fragment only while it
 * is still added. The kind fixed at construction picks the branch. Kind 0 rebuilds the fragment's
 * shared users list from a JSON object and refreshes its adapter. Any other kind parses a string
 * reply, shows its message and may send the user to the gallery. Errors are logged and shown the
 * same way for both kinds.
 */
package app.chat2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.GalleryActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

/**
 * Kind 0 handles the ready-chat user list (JSON object), any other kind a join response (string).
 */
public final class ReadyUsersListener implements Response.Listener, Response.ErrorListener {
    public final int kind;
    public final ReadyChatFragment fragment;

    public ReadyUsersListener(ReadyChatFragment readyChatFragment, int i) {
        this.kind = i;
        this.fragment = readyChatFragment;
    }

    /**
     * Reports every failure the same way regardless of kind; nothing is logged or shown once the
     * fragment is no longer added and its context may be gone.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ReadyChatFragment readyChatFragment = this.fragment;
        if (readyChatFragment.isAdded()) {
            Log.e("ReadyChatFragment", "Join Error: " + volleyError.toString());
            Toast.makeText(readyChatFragment.getContext(), R.string.network_error_version, 0).show();
        }
    }

    @Override
    public void onResponse(Object object) {
        switch (this.kind) {
            case 0:
                JSONObject jSONObject = (JSONObject) object;
                ReadyChatFragment readyChatFragment = this.fragment;
                if (readyChatFragment.isAdded()) {
                    try {
                        // The list is cleared before parsing, so it is rebuilt rather than
                        // appended to. getInt and getString throw on a missing id, name or
                        // imageUrl, which ends the loop and skips the adapter refresh.
                        JSONArray jSONArray2 = jSONObject.getJSONArray("users");
                        ArrayList arrayList = readyChatFragment.users;
                        arrayList.clear();
                        for (int i = 0; i < jSONArray2.length(); i++) {
                            JSONObject jSONObject2 = jSONArray2.getJSONObject(i);
                            Profile profile = new Profile();
                            profile.setId(jSONObject2.getInt("id"));
                            profile.setFullname(jSONObject2.getString("name"));
                            // Optional fields fall back to defaults: an entry without username,
                            // lastAuthorizeAt, lat or lng gets an empty string, 0 or 0.0.
                            profile.setUsername(jSONObject2.optString("username", ""));
                            profile.setNormalPhotoUrl(jSONObject2.getString("imageUrl"));
                            profile.setLastAuthorizeAt(jSONObject2.optLong("lastAuthorizeAt", 0L));
                            profile.setLat(jSONObject2.optDouble("lat", 0.0d));
                            profile.setLng(jSONObject2.optDouble("lng", 0.0d));
                            App.getInstance().getLng();
                            App.getInstance().getLat();
                            arrayList.add(profile);
                        }
                        readyChatFragment.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        Log.e("ReadyChatFragment", "JSON Error: " + e.getMessage());
                    }
                }
                return;
            default:
                String response2 = (String) object;
                ReadyChatFragment readyChatFragment2 = this.fragment;
                if (readyChatFragment2.isAdded()) {
                    try {
                        JSONObject jSONObject3 = new JSONObject(response2);
                        // Both keys are required; a missing one or a body that is not JSON ends in
                        // the catch below.
                        boolean z = jSONObject3.getBoolean("error");
                        String string = jSONObject3.getString("message");
                        Toast.makeText(readyChatFragment2.getContext(), string, 0).show();
                        // The server message is shown in every parsed case, but the gallery opens
                        // only when the server reports no error and the stored photo URL is empty.
                        if (!z && App.getInstance().getPhotoUrl().isEmpty()) {
                            Toast.makeText(readyChatFragment2.getContext(), R.string.please_add_profile_image, 0).show();
                            readyChatFragment2.startActivity(new Intent(readyChatFragment2.getContext(), GalleryActivity.class));
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        Toast.makeText(readyChatFragment2.getContext(), "JSON parsing error", 0).show();
                    }
                }
                return;
        }
    }
}
