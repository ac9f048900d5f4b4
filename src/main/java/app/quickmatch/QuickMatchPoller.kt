/*
 * Polls the quick-match endpoint every three seconds for as long as the calling coroutine is
 * active, and each reply is routed into the shared count state.
 */
package app.quickmatch

import androidx.compose.runtime.MutableState
import com.android.volley.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import th.tortanix.beechat.app.App

suspend fun CoroutineScope.quickMatchPoller(queueCountState: MutableState<Int>) {
    val queue = App.getInstance().requestQueue
    while (isActive) {
        // Requests are queued without waiting for their replies, so a new round starts every three
        // seconds even when earlier replies are still pending.
        val countListener = CountResponseListener(queueCountState)
        queue.add(CountRequest(Request.Method.POST, "https://chatservice.example/api/quick_match.php", countListener, EmptyErrorListener.INSTANCE))
        delay(3000)
    }
}
