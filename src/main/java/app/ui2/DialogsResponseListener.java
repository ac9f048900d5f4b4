/*
 * Applies a dialogs-list reply from the server to a DialogsFragment. It resets the item count,
 * then replaces or extends the fragment's chat list with Chat objects built from the "chats"
 * array, and records "messageCreateAt". A detached fragment is left untouched, and only a log line
 * is written.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Chat;

public final class DialogsResponseListener implements Response.Listener {
    public final DialogsFragment fragment;

    public DialogsResponseListener(DialogsFragment dialogsFragment) {
        this.fragment = dialogsFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                // Reset first so that a reply with an error flag, no "chats" array or a parse
                // failure leaves itemCount at 0.
                fragment.itemCount = 0;
                // When loadingMore is set, the new chats are appended to the chats already listed
                // instead of replacing them.
                if (!fragment.loadingMore) {
                    fragment.chatsList.clear();
                }
                // A reply without an "error" key throws JSONException here and goes straight to
                // the catch.
                if (!response.getBoolean("error")) {
                    fragment.messageCreateAt = response.getInt("messageCreateAt");
                    if (response.has("chats")) {
                        JSONArray chatsArray = response.getJSONArray("chats");
                        // itemCount counts this reply only: 15 chats gives 15, even if the list
                        // already held 20 from an earlier page.
                        fragment.itemCount = chatsArray.length();
                        if (fragment.itemCount > 0) {
                            for (int i = 0; i < chatsArray.length(); i++) {
                                JSONObject chatObj = (JSONObject) chatsArray.get(i);
                                Chat chat = new Chat(chatObj);
                                fragment.chatsList.add(chat);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                fragment.loadingComplete();
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or threw, so every reply to an attached fragment
                // reaches loadingComplete.
                fragment.loadingComplete();
            }
        } else {
            Log.e("ERROR", "DialogsFragment Not Added to Activity");
        }
    }
}
