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

suspend fun collectStateCoroutine(signalingClient: CallSignalingClient, callSoundManager: CallSoundManager, context: Context, isCallFinished: MutableState<Boolean>, reconnectTimeout: MutableState<Runnable?>, isReconnecting: MutableState<Boolean>, isConnected: MutableState<Boolean>, callStatus: MutableState<String>, mainHandler: Handler, callEndedLogged: MutableState<Boolean>, isCaller: MutableState<Boolean>, isCallerFlag: Boolean, retryCount: Int, startTime: Long, audioManagerHelper: DispatchHolder, roomId: String, webRTCClient: CallActionHandler, webRTCClientRef: MutableState<WebRtcClient?>, remoteTrackRef: MutableState<VideoTrack?>, remoteVideoTrack: MutableState<VideoTrack?>) {
    // The same collector instance handles every emission, so all values see the same state
    // references.
    signalingClient.candidateFlow.collect(StateCollector(callSoundManager, context, isCallFinished, reconnectTimeout, isReconnecting, isConnected, callStatus, mainHandler, callEndedLogged, isCaller, isCallerFlag, retryCount, startTime, audioManagerHelper, signalingClient, roomId, webRTCClient, webRTCClientRef, remoteTrackRef, remoteVideoTrack))
}
