/*
 * Applies one ICE connection state change to the call's shared Compose states on the main handler.
 * Each instance carries the state seen at construction plus every reference that endCall and
 * CallTimeoutRunnable need, so it can mark the call connected, arm a single reconnect timeout, or
 * end the call. The pending timeout lives in reconnectTimeout, which ties the CONNECTED and
 * DISCONNECTED branches together: one cancels what the other posts.
 */
package app.call

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.compose.runtime.MutableState
import sound.CallSoundManager
import action.CallActionHandler
import app.support.DispatchHolder
import org.webrtc.PeerConnection
import org.webrtc.VideoTrack

class IceConnectionRunnable(private val isCallFinished: MutableState<Boolean>, private val iceConnectionState: PeerConnection.IceConnectionState?, private val callSoundManager: CallSoundManager, private val reconnectTimeout: MutableState<Runnable?>, private val mainHandler: Handler, private val isReconnecting: MutableState<Boolean>, private val isConnected: MutableState<Boolean>, private val callStatus: MutableState<String>, private val context: Context, private val callEndedLogged: MutableState<Boolean>, private val isCaller: Boolean, private val retryCount: Int, private val startTime: Long, private val audioManagerHelper: DispatchHolder, private val signalingClient: CallSignalingClient, private val roomId: String, private val webRTCClientRef: MutableState<WebRtcClient?>, private val webRTCClient: CallActionHandler, private val remoteTrackRef: MutableState<Int>) : Runnable {
    override fun run() {
        // Once the call is finished, late state changes are dropped, so a finished call is not
        // reopened or ended again through this path.
        if (isCallFinished.value) return
        when (iceConnectionState) {
            PeerConnection.IceConnectionState.CONNECTED, PeerConnection.IceConnectionState.COMPLETED -> {
                Log.d("CallActivity", "[WebRTC Observer] Call CONNECTED!")
                // A reconnect after a drop cancels the pending timeout and clears the reference,
                // so a later DISCONNECTED can arm a fresh one.
                reconnectTimeout.value?.let { mainHandler.removeCallbacks(it) }
                reconnectTimeout.value = null
                isReconnecting.value = false
                callSoundManager.stopRingback()
                isConnected.value = true
                callStatus.value = "Connected"
            }
            PeerConnection.IceConnectionState.DISCONNECTED -> {
                if (isConnected.value) {
                    Log.w(
                        "CallActivity",
                        "[WebRTC Observer] DISCONNECTED. Waiting 10000ms for reconnect..."
                    )
                    // The null check keeps one timeout at a time: repeated DISCONNECTED events
                    // during the same outage do not push the deadline back.
                    if (reconnectTimeout.value == null) {
                        isReconnecting.value = true
                        val timeoutRunnable = CallTimeoutRunnable(mainHandler, isCallFinished, context, callEndedLogged, isCaller, retryCount, startTime, callSoundManager, audioManagerHelper, signalingClient, roomId, webRTCClientRef, webRTCClient, reconnectTimeout, isReconnecting, remoteTrackRef, isConnected, 1)
                        reconnectTimeout.value = timeoutRunnable
                        // Example: a drop at t=0 that recovers at t=4000 ms is cancelled by the
                        // CONNECTED branch; with no recovery, the timeout runs at t=10000 ms.
                        mainHandler.postDelayed(timeoutRunnable, 10000L)
                    }
                } else {
                    Log.w(
                        "CallActivity",
                        "[WebRTC Observer] DISCONNECTED before connected. Ending call..."
                    )
                    // Without a prior connection there is nothing to wait for, so the call ends at
                    // once.
                    endCall(mainHandler, isCallFinished, context, callEndedLogged, isCaller, retryCount, startTime, callSoundManager, audioManagerHelper, signalingClient, roomId, webRTCClientRef, webRTCClient, reconnectTimeout, isReconnecting, remoteTrackRef, isConnected)
                }
            }
            PeerConnection.IceConnectionState.FAILED -> {
                Log.w("CallActivity", "[WebRTC Observer] FAILED. Ending call...")
                endCall(mainHandler, isCallFinished, context, callEndedLogged, isCaller, retryCount, startTime, callSoundManager, audioManagerHelper, signalingClient, roomId, webRTCClientRef, webRTCClient, reconnectTimeout, isReconnecting, remoteTrackRef, isConnected)
            }
            else -> {}
        }
    }
}
