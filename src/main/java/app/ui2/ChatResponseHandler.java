/*
 * Routes Volley replies for a chat screen back into the owning ChatFragment, with one instance per
 * request and the integer type choosing the branch. Success replies are read as JSONObject and, by
 * type, log notifications, delete a chat, load the first or older pages of messages, start an
 * outgoing call, submit a report, fill the sticker list or confirm a sent message. Error replies
 * mostly undo the busy flags and progress dialogs that those requests set. Most branches first
 * check that the fragment is added and has an activity, then write straight into its fields and
 * adapters.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.R.string;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.call.CallActivity;
import th.tortanix.beechat.model.ChatItem;
import th.tortanix.beechat.model.Sticker;

public final class ChatResponseHandler implements Response.Listener, Response.ErrorListener {
    // Selects which chat request this listener belongs to
    public final int type;
    /**
     * Holds every piece of state this handler reads or changes; the handler itself keeps only the
     * type.
     */
    public final ChatFragment owner;

    /**
     * The success path knows types 0, 2, 4, 6, 8, 10, 11 and 13 and treats any other as a
     * sent-message reply; the error path knows 1, 3, 5, 7, 9, 12, 14 and 16 and otherwise only
     * clears preloading. ChatActionRunnable, for instance, builds one handler with 8 for success
     * and one with 9 for errors of the same request.
     */
    public ChatResponseHandler(ChatFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override public final void onResponse(Object object) {
        int v = this.type;
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException before the switch.
        JSONObject param1 = (JSONObject)object;
        switch(v) {
            // Only logs the notification reply, and only while the fragment is attached to an
            // activity.
            case 0: {
                boolean z = this.owner.isAdded();
                if(z) {
                    if(this.owner.getActivity() != null) {
                        try {
                            param1.getBoolean("error");
                        }
                        catch(JSONException jSONException0) {
                        }
                        catch(Throwable throwable0) {
                            Log.d("ChatFragment", "send fcm: " + param1);
                            throw throwable0;
                        }
                        Log.d("ChatFragment", "send fcm: " + param1);
                    }
                }
                return;
            }
            case 2: {
                // The attachment checks keep getActivity() from returning null before setResult
                // and finish are called.
                boolean z2 = this.owner.isAdded();
                if(z2) {
                    if(this.owner.getActivity() != null) {
                        try {
                            // A reply without an error key makes getBoolean throw JSONException,
                            // which is swallowed, so nothing is returned to the caller but the
                            // finally block still runs.
                            if(!param1.getBoolean("error")) {
                                Intent intent = new Intent();
                                intent.putExtra("action", "Delete");
                                intent.putExtra("position", this.owner.position);
                                intent.putExtra("chatId", this.owner.chatId);
                                // -1 is Activity.RESULT_OK; the calling screen gets the action,
                                // list position and chat id of the deleted chat.
                                this.owner.getActivity().setResult(-1, intent);
                                this.owner.getActivity().finish();
                            }
                        }
                        catch(JSONException unused_ex) {
                        }
                        finally {
                            // Runs on success, on an error reply and on a parse failure, so the
                            // busy flag and progress dialog never outlive the request.
                            this.owner.loading = false;
                            this.owner.dismissProgress();
                        }
                    }
                }
                return;
            }
            case 4: {
                boolean z3 = this.owner.isAdded();
                if(z3) {
                    if(this.owner.getActivity() != null) {
                        try {
                            if(!param1.getBoolean("error")) {
                                // Stores the ids and totals of the opened chat before any message
                                // is parsed; a missing key throws and skips everything after it in
                                // the try, including the message list.
                                this.owner.pendingCount = param1.getInt("msgId");
                                this.owner.chatId = param1.getInt("chatId");
                                this.owner.sentCount = param1.getInt("messagesCount");
                                App.getInstance().setCurrentChatId(this.owner.chatId);
                                this.owner.fromUserId = param1.getLong("chatFromUserId");
                                this.owner.toUserId = param1.getLong("chatToUserId");
                                // The header appears only when the server counts more than 20
                                // messages; with messagesCount 25 it is shown, with 20 it keeps
                                // its current visibility.
                                if(this.owner.sentCount > 20) {
                                    this.owner.headerView.setVisibility(0);
                                }
                                // A reply without withUserAllowCalls counts as 1, so canSend
                                // defaults to true; any other value such as 0 makes it false.
                                this.owner.canSend = param1.optInt("withUserAllowCalls", 1) == 1;
                                if(this.owner.getActivity() != null) {
                                    this.owner.getActivity().invalidateOptionsMenu();
                                }
                                if(param1.has("newMessagesCount")) {
                                    App.getInstance().setMessagesCount(param1.getInt("newMessagesCount"));
                                }
                                if(param1.has("messages")) {
                                    JSONArray jSONArray0 = param1.getJSONArray("messages");
                                    if(jSONArray0.length() > 0) {
                                        // Walks the array from its last entry to its first and
                                        // appends each, so for messages [A, B, C] the list gains
                                        // C, B, A in that order.
                                        for(int v1 = jSONArray0.length() - 1; v1 > -1; --v1) {
                                            JSONObject jSONObject0 = (JSONObject)jSONArray0.get(v1);
                                            ChatItem chatItem0 = new ChatItem(jSONObject0);
                                            this.owner.chatItems.add(chatItem0);
                                        }
                                    }
                                }
                            }
                        }
                        catch(JSONException unused_ex) {
                        }
                        finally {
                            // Shows the chat and scrolls to the end even when the reply was an
                            // error or failed to parse, so the screen never stays in its loading
                            // state.
                            this.owner.showChatView();
                            this.owner.messageAdapter.notifyDataSetChanged();
                            this.owner.scrollToBottom();
                            this.owner.markOffline();
                        }
                    }
                }
                return;
            }
            case 6: {
                boolean z5 = this.owner.isAdded();
                if(z5) {
                    if(this.owner.getActivity() != null) {
                        try {
                            if(!param1.getBoolean("error")) {
                                this.owner.pendingCount = param1.getInt("msgId");
                                this.owner.chatId = param1.getInt("chatId");
                                if(param1.has("messages")) {
                                    JSONArray jSONArray1 = param1.getJSONArray("messages");
                                    if(jSONArray1.length() > 0) {
                                        // Inserts each message at index 0 while walking forward,
                                        // so for [A, B, C] the list starts with C, B, A followed
                                        // by the messages already loaded, the same order case 4
                                        // produces.
                                        for(int v2 = 0; v2 < jSONArray1.length(); ++v2) {
                                            JSONObject jSONObject1 = (JSONObject)jSONArray1.get(v2);
                                            ChatItem chatItem1 = new ChatItem(jSONObject1);
                                            this.owner.chatItems.add(0, chatItem1);
                                        }
                                    }
                                }
                            }
                        }
                        catch(JSONException unused_ex) {
                        }
                        finally {
                            this.owner.loading = false;
                            this.owner.dismissProgress();
                            this.owner.messageAdapter.notifyDataSetChanged();
                            // Hides the header once the list covers the server count: with
                            // sentCount 30 and an adapter count of 31, 30 <= 30 hides it, while a
                            // count of 25 keeps it visible.
                            if(this.owner.sentCount <= this.owner.messagesList.getAdapter().getCount() - 1) {
                                this.owner.headerView.setVisibility(8);
                            }
                            else {
                                this.owner.headerView.setVisibility(0);
                            }
                        }
                    }
                }
                return;
            }
            case 8: {
                // Cleared before any check and without testing attachment, so the loadingMore
                // guard in ChatActionRunnable lets the next call attempt through whatever the
                // reply says.
                this.owner.loadingMore = false;
                try {
                    // Success when the error key is absent or false; only an explicit true takes
                    // the failure path below.
                    if(!param1.has("error") || !param1.getBoolean("error")) {
                        if(param1.has("balance")) {
                            App.getInstance().setBalance(param1.getInt("balance"));
                        }
                        Intent intent2 = new Intent(this.owner.getActivity(), CallActivity.class);
                        intent2.putExtra("callerName", this.owner.withProfile);
                        intent2.putExtra("chatId", this.owner.chatId);
                        intent2.putExtra("toUserId", this.owner.getOtherUserId());
                        // The room name is derived from the chat id, so chat 42 uses room_chat_42.
                        intent2.putExtra("roomId", "room_chat_" + this.owner.chatId);
                        intent2.putExtra("isIncoming", false);
                        this.owner.startActivity(intent2);
                        return;
                    }
                    // Prefers the server's error_msg and falls back to a fixed string resource
                    // when the key is missing.
                    String s = param1.has("error_msg") ? param1.getString("error_msg") : this.owner.getString(2131951937);
                    Toast.makeText(this.owner.getActivity(), s, 1).show();
                    // A balance key on a failed reply sends the user to the upgrades screen after
                    // the toast.
                    if(param1.has("balance")) {
                        Intent intent1 = new Intent(this.owner.getActivity(), UpgradesActivity.class);
                        this.owner.startActivity(intent1);
                    }
                }
                catch(Exception exception0) {
                    // Catches every exception from parsing or from starting an activity and only
                    // prints the stack trace; loadingMore was already reset above.
                    exception0.printStackTrace();
                }
                return;
            }
            // Only logs the chat update reply while the fragment is attached.
            case 10: {
                boolean z6 = this.owner.isAdded();
                if(z6) {
                    if(this.owner.getActivity() != null) {
                        try {
                            param1.getBoolean("error");
                        }
                        catch(JSONException jSONException1) {
                        }
                        catch(Throwable throwable1) {
                            Log.d("ChatFragment", "CHAT_UPDATE: " + param1);
                            throw throwable1;
                        }
                        Log.d("ChatFragment", "CHAT_UPDATE: " + param1);
                    }
                }
                return;
            }
            case 11: {
                boolean z4 = this.owner.isAdded();
                if(z4) {
                    if(this.owner.getActivity() != null) {
                        // The progress dialog is dismissed before the reply is inspected, so both
                        // outcomes leave it closed.
                        this.owner.dismissProgress();
                        // A missing error key defaults to true, so an incomplete reply is reported
                        // as a failure rather than closing the screen.
                        if(param1.optBoolean("error", true)) {
                            Toast.makeText(this.owner.getActivity(), this.owner.getString(string.chat_error), 0).show();
                            return;
                        }
                        Toast.makeText(this.owner.getActivity(), this.owner.getString(string.report_sent), 0).show();
                        // A successful report closes the whole activity after the confirmation
                        // toast.
                        this.owner.getActivity().finish();
                    }
                }
                return;
            }
            case 13: {
                // Every return inside this try still passes through the finally block, so the
                // sticker adapter is notified even when the fragment is detached or the reply is
                // an error.
                try {
                    boolean z8 = this.owner.isAdded();
                    if(!z8) {
                        return;
                    }
                    if(this.owner.getActivity() == null) {
                        return;
                    }
                    // Outside append mode the old stickers are dropped before the error check, so
                    // an error reply leaves the list empty rather than stale.
                    if(!this.owner.appendMode) {
                        this.owner.stickers.clear();
                    }
                    // A reply without an error key throws here and, like a reply without items,
                    // adds nothing.
                    if(param1.getBoolean("error") || !param1.has("items")) {
                        return;
                    }
                    JSONArray jSONArray3 = param1.getJSONArray("items");
                    if(jSONArray3.length() > 0) {
                        for(int v3 = 0; v3 < jSONArray3.length(); ++v3) {
                            JSONObject jSONObject3 = (JSONObject)jSONArray3.get(v3);
                            Sticker sticker0 = new Sticker(jSONObject3);
                            this.owner.stickers.add(sticker0);
                        }
                    }
                }
                catch(JSONException unused_ex) {
                }
                finally {
                    Log.d("ChatFragment", "Load Stickers success");
                    this.owner.stickerAdapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                boolean z12 = this.owner.isAdded();
                if(z12) {
                    if(this.owner.getActivity() != null) {
                        // Quota data is applied before the error check, for every reply that
                        // arrives while attached; a missing quota key passes null.
                        App.getInstance().applyQuota(param1.optJSONObject("quota"));
                        try {
                            if(param1.getBoolean("error")) {
                                // 450: message rejected, restore the typed text and explain why
                                if(param1.optInt("error_code") == 450) {
                                    // Restores the rejected text only when the field is empty, so
                                    // anything typed since sending is kept; messageText still
                                    // holds the text here because the finally block clears it only
                                    // afterwards.
                                    if(this.owner.messageInput.getText().length() == 0) {
                                        this.owner.messageInput.setText(this.owner.messageText);
                                    }
                                    this.owner.showRationaleDialog();
                                    return;
                                }
                                // Any other error code gets a generic send-failure toast.
                                Toast.makeText(this.owner.getActivity(), this.owner.getString(string.send_message_error), 0).show();
                                return;
                            }
                            // The chat id and participant ids are taken from the reply and the
                            // chat id is made current in App.
                            this.owner.chatId = param1.getInt("chatId");
                            App.getInstance().setCurrentChatId(this.owner.chatId);
                            if(param1.has("chatFromUserId")) {
                                this.owner.fromUserId = param1.getLong("chatFromUserId");
                            }
                            if(param1.has("chatToUserId")) {
                                this.owner.toUserId = param1.getLong("chatToUserId");
                            }
                            // Without a message object the method ends here, but the finally block
                            // still clears the pending text and image URL.
                            if(!param1.has("message")) {
                                return;
                            }
                            JSONObject jSONObject2 = param1.getJSONObject("message");
                            this.owner.replaceSending(param1.getInt("listId"), new ChatItem(jSONObject2));
                        }
                        catch(JSONException unused_ex) {
                        }
                        finally {
                            // Runs on every exit from the try, including error replies and early
                            // returns, so the pending text and image URL are always cleared once a
                            // send reply arrives while attached.
                            this.owner.loading = false;
                            this.owner.dismissProgress();
                            this.owner.messageText = "";
                            this.owner.messageImageUrl = "";
                        }
                    }
                }
                return;
            }
        }
    }

    @Override  // com.android.volley.Response$ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        // Each case undoes what its request set up, mirroring the success branches above.
        switch(this.type) {
            case 1: {
                boolean z = this.owner.isAdded();
                if(z) {
                    if(this.owner.getActivity() != null) {
                        Log.e("ChatFragment", "send fcm error: " + volleyError);
                    }
                }
                return;
            }
            case 3: {
                boolean z2 = this.owner.isAdded();
                if(z2) {
                    if(this.owner.getActivity() != null) {
                        this.owner.loading = false;
                        this.owner.dismissProgress();
                    }
                }
                return;
            }
            case 5: {
                boolean z3 = this.owner.isAdded();
                if(z3) {
                    if(this.owner.getActivity() != null) {
                        // Only preloading is cleared here; loading and the progress dialog are
                        // left as they are.
                        this.owner.preloading = false;
                    }
                }
                return;
            }
            case 7: {
                boolean z4 = this.owner.isAdded();
                if(z4) {
                    if(this.owner.getActivity() != null) {
                        this.owner.loading = false;
                        this.owner.dismissProgress();
                    }
                }
                return;
            }
            case 9: {
                // Cleared without an attachment check, like the success branch, so a failed notify
                // request never blocks the next call attempt from ChatActionRunnable.
                this.owner.loadingMore = false;
                Log.e("ChatFragment", "send call fcm error: " + volleyError);
                return;
            }
            case 12: {
                boolean z5 = this.owner.isAdded();
                if(z5) {
                    if(this.owner.getActivity() != null) {
                        this.owner.dismissProgress();
                        // Uses the same chat_error toast as the error branch of type 11, so
                        // network and server failures look alike to the user.
                        Toast.makeText(this.owner.getActivity(), this.owner.getString(string.chat_error), 0).show();
                    }
                }
                return;
            }
            case 14: {
                boolean z6 = this.owner.isAdded();
                if(z6) {
                    if(this.owner.getActivity() != null) {
                        Log.e("ChatFragment", "Load Stickers error: " + volleyError);
                    }
                }
                return;
            }
            case 16: {
                boolean z8 = this.owner.isAdded();
                if(z8) {
                    if(this.owner.getActivity() != null) {
                        // A failed send drops the pending text and image URL; unlike a 450 reply,
                        // nothing is written back into the input field.
                        this.owner.messageText = "";
                        this.owner.messageImageUrl = "";
                        this.owner.loading = false;
                        this.owner.dismissProgress();
                    }
                }
                return;
            }
            default: {
                // Every type not listed above ends here and only clears preloading, the same as
                // type 5.
                boolean z9 = this.owner.isAdded();
                if(z9) {
                    if(this.owner.getActivity() != null) {
                        this.owner.preloading = false;
                    }
                }
                return;
            }
        }
    }
}
