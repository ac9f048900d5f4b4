/*
 * Runs one quick-match session. When the matching flag is off, it sends a cancel request and
 * returns. Otherwise it sends one join request, waits two seconds, and then queues a status
 * request every two seconds until the coroutine is cancelled or the flag is turned off. Each
 * status reply goes to a new QuickMatchResponseListener, which can clear the flag itself when a
 * match arrives.
 */
package app.quickmatch

import android.content.Context
import androidx.compose.runtime.MutableState
import com.android.volley.Request
import com.android.volley.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import th.tortanix.beechat.app.App

suspend fun CoroutineScope.quickMatchLoop(
    isMatching: MutableState<Boolean>,
    queueCount: MutableState<Int>,
    partnerName: MutableState<String>,
    roomId: MutableState<String>,
    context: Context
) {
    if (!isMatching.value) {
        val queue = App.getInstance().requestQueue
        queue.add(CancelMatchRequest(Request.Method.POST, "https://chatservice.example/api/quick_match.php", Response.Listener {}, Response.ErrorListener {}))
        return
    }
    val queue = App.getInstance().requestQueue
    val userId = App.getInstance().id.toString()
    val token = App.getInstance().accessToken ?: ""

    queue.add(MatchJoinRequest(userId, token, partnerName, roomId, CountResponseListener(queueCount), Response.ErrorListener { }))

    // Checking here lets a cancellation or a cleared flag during the join skip polling entirely.
    if (!isActive || !isMatching.value) return
    delay(2000)
    while (true) {
        // A match reply can clear the flag during the delay; no status follows it then.
        if (!isActive || !isMatching.value) break
        val statusListener = QuickMatchResponseListener(queue, context, queueCount, userId, token, partnerName, roomId, isMatching)
        queue.add(MatchStatusRequest(userId, token, statusListener, Response.ErrorListener { }))
        // Checked after the add as well, so a cleared flag ends the loop without another delay.
        if (!isActive || !isMatching.value) break
        delay(2000)
    }
}
