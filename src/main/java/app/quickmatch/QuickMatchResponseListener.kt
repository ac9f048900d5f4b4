/*
 * Handles each status reply during quick matching. It updates the shared queue count and sends a
 * new join request when the server says the user is neither matched nor queued. On a match it
 * clears the matching flag and opens either a call screen or a chat screen with the partner. The
 * owning loop builds a new instance for every poll and passes in the queue, the credentials and
 * the Compose states this class changes.
 */
package app.quickmatch

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import org.json.JSONException
import org.json.JSONObject
import th.tortanix.beechat.ChatActivity
import th.tortanix.beechat.app.App
import th.tortanix.beechat.call.CallActivity

class QuickMatchResponseListener(
    private val queue: RequestQueue,
    private val context: Context,
    private val queueCountState: MutableState<Int>,
    private val userId: String,
    private val token: String,
    private val partnerState: MutableState<String>,
    private val roomState: MutableState<String>,
    private val matchedState: MutableState<Boolean>
) : Response.Listener<String> {
    override fun onResponse(response: String) {
        try {
            // Malformed JSON is caught and printed, so any state assignments after the failing
            // call are skipped.
            val jsonRes = JSONObject(response)
            // A reply without queue_count keeps the previous count instead of resetting it.
            queueCountState.value = jsonRes.optInt("queue_count", queueCountState.value)

            val matched = jsonRes.optBoolean("matched", false)
            // in_queue defaults to true, so a reply that lacks both fields never triggers a
            // rejoin.
            val inQueue = jsonRes.optBoolean("in_queue", true)

            // Rejoin the queue when the server reports that this user is no longer queued
            if (!matched && !inQueue) {
                queue.add(MatchJoinRequest(userId, token, partnerState, roomState, CountResponseListener(queueCountState), Response.ErrorListener { }))
            }

            if (matched) {
                // Clearing the matching flag makes quickMatchLoop exit at its next check, which
                // comes right after it has queued at most one more status request.
                matchedState.value = false
                val partnerId = jsonRes.optLong("partner_id", 0)
                val partnerName = jsonRes.optString("partner_name", context.getString(2131952719))
                val mode = jsonRes.optString("mode", "chat")
                val roomId = jsonRes.optString("room_id", "room_quick_123")
                val currentUserId = App.getInstance().id
                
                if (mode == "video") {
                    // The side with the lower user id sends the call invite
                    val isCaller = currentUserId < partnerId
                    // For example, user 7 matched with partner 12 gets isCaller true and sends the
                    // invite, while user 12 gets false; equal ids would leave neither side as the
                    // caller.
                    if (isCaller) {
                        queue.add(
                            NotifyRequest(partnerId, partnerName, roomId, Response.Listener { }, Response.ErrorListener { })
                        )
                    }
                    // Both sides open CallActivity, and isIncoming is the inverse of isCaller, so
                    // the side that did not send the invite starts in the incoming role.
                    val callIntent = Intent(context, CallActivity::class.java).apply {
                        putExtra("callerName", partnerName)
                        putExtra("chatId", 123)
                        putExtra("toUserId", partnerId)
                        putExtra("roomId", roomId)
                        putExtra("isIncoming", !isCaller)
                    }
                    context.startActivity(callIntent)
                } else {
                    // Any mode other than video, including a missing mode, which defaults to chat,
                    // opens ChatActivity with the partner as both the profile and the recipient.
                    val chatIntent = Intent(context, ChatActivity::class.java).apply {
                        putExtra("chatId", 0)
                        putExtra("profileId", partnerId)
                        putExtra("withProfile", partnerName)
                        putExtra("fromUserId", currentUserId)
                        putExtra("toUserId", partnerId)
                    }
                    context.startActivity(chatIntent)
                }
            }
        } catch (e: JSONException) { e.printStackTrace() }
    }
}
