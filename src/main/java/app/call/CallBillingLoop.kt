/*
 * Runs the timer of a connected call. It increments durationSeconds once a second until the
 * coroutine stops, and it calls setBusyStatus at the start and at every full minute. On outgoing
 * calls by users who are neither pro nor VIP, it also posts a chat notification each minute, and
 * the response goes to a callback holding an UpdateStateAction built from the call's helpers.
 */
package app.call

import action.CallActionHandler
import ads.IronSourceAds
import android.content.Context
import androidx.compose.runtime.MutableState
import app.support.DispatchHolder as AudioManagerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import sound.CallSoundManager
import app.actions.UpdateStateAction
import th.tortanix.beechat.app.App

suspend fun CoroutineScope.callBillingLoop(
    isIncoming: Boolean,
    chatId: Int,
    context: Context,
    isRunning: MutableState<Boolean>,
    durationSeconds: MutableState<Int>,
    callSoundManager: CallSoundManager,
    audioManagerHelper: AudioManagerHelper,
    signalingClient: CallSignalingClient,
    roomId: String,
    actionHandler: CallActionHandler
) {

    // isRunning is read only here. After this point the loop ends only when the surrounding scope
    // is cancelled, because delay throws on cancellation and isActive turns false.
    if (!isRunning.value) return
    val app = App.getInstance()

    if (app.admob == 1) {
        IronSourceAds.requestInterstitial()
    }
    setBusyStatus(true)

    while (isActive) {
        // The count tracks completed one-second delays, so under load it can fall slightly behind
        // wall-clock time.
        delay(1000)
        durationSeconds.value++

        if (durationSeconds.value % 60 == 0) {
            setBusyStatus(true)
        }

        // Every full minute of an outgoing call by a non-premium user is reported to the server
        if (!isIncoming && durationSeconds.value > 0 && durationSeconds.value % 60 == 0) {
            // Starting from 0, the 60th tick sets the value to 60 and sends the first
            // notification, then again at 120, 180 and so on. Incoming calls and users who are pro
            // or have vip above 0 never send it.
            if (!app.isPro() && app.vip <= 0) {
                val actionUpdate =
                    UpdateStateAction(
                        context,
                        callSoundManager,
                        audioManagerHelper,
                        signalingClient,
                        roomId,
                        actionHandler
                    )
                // A new client and request are built each minute; enqueue returns at once, and
                // actionUpdate travels with the response callback.
                val notifyClient = OkHttpClient()
                val notifyBody =
                    FormBody.Builder()
                        .add("accountId", App.getInstance().getId().toString())
                        .add("accessToken", App.getInstance().getAccessToken())
                        .add("chatId", chatId.toString())
                        .add("notifyId", "100")
                        .add("deductType", "minute")
                        .build()
                val notifyRequest =
                    Request.Builder()
                        .url(App.apiUrl("https://api.example/api/v2/method/chat.notify.inc.php"))
                        .post(notifyBody)
                        .build()
                notifyClient.newCall(notifyRequest).enqueue(MinuteChargeCallback(actionUpdate))
            }
        }
    }
}
