/*
 * Starts collecting the signaling client's candidateFlow and hands every emitted value to a
 * StateCollector built once from the call's shared states. The collect call suspends for as long
 * as the flow runs, so this function returns only when the flow completes or the calling coroutine
 * is cancelled.
 */
package app.call

import androidx.compose.runtime.MutableState
import sound.CallSoundManager
import action.CallActionHandler
import android.content.Context
import android.os.Handler
import app.support.DispatchHolder
import org.webrtc.VideoTrack
import org.webrtc.SessionDescription

suspend fun CollectStateCoroutine(signalingClient: CallSignalingClient, callSoundManager: CallSoundManager, context: Context, isCallFinished: MutableState<Boolean>, timeoutRunnable: MutableState<Runnable?>, isReconnecting: MutableState<Boolean>, isConnected: MutableState<Boolean>, statusText: MutableState<String>, mainHandler: Handler, callEndedLogged: MutableState<Boolean>, isCaller: MutableState<Boolean>, isIncoming: Boolean, chatId: Int, profileId: Long, audioManagerHelper: DispatchHolder, callerName: String, callActionHandler: CallActionHandler, webRtcClient: MutableState<WebRtcClient?>, durationSeconds: MutableState<Int>, peerVideoTrack: MutableState<SessionDescription?>) {
    // The same collector instance handles every emission, so all values see the same state
    // references.
    signalingClient.candidateFlow.collect(StateCollector(callSoundManager, context, isCallFinished, timeoutRunnable, isReconnecting, isConnected, statusText, mainHandler, callEndedLogged, isCaller, isIncoming, chatId, profileId, audioManagerHelper, signalingClient, callerName, callActionHandler, webRtcClient, durationSeconds, peerVideoTrack))
}
