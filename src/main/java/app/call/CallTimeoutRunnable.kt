/*
 * Adapts a Handler callback to endCall and carries every piece of call state that endCall takes.
 * The action code chooses the branch: 1 logs that reconnecting timed out and then ends the call,
 * while 0 and every other value call endCall directly. All branches pass identical arguments. As a
 * result, the handler, the state holders and the WebRtcClient reference are the same objects the
 * creator of this runnable holds.
 */
package app.call

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.compose.runtime.MutableState
import app.support.DispatchHolder as AudioManagerHelper
import sound.CallSoundManager

/**
 * The MutableState fields are the caller's own holders, not copies, so any change endCall makes to
 * them is visible wherever they are read.
 */
class CallTimeoutRunnable(
    private val mainHandler: Handler,
    private val isCallFinished: MutableState<Boolean>,
    private val context: Context,
    private val callEndedLogged: MutableState<Boolean>,
    private val isIncoming: Boolean,
    private val callType: Int,
    private val timeoutMillis: Long,
    private val callSoundManager: CallSoundManager,
    private val audioManagerHelper: AudioManagerHelper,
    private val signalingClient: CallSignalingClient,
    private val roomId: String,
    private val webRTCClientRef: MutableState<WebRtcClient?>,
    private val onFinish: () -> Unit,
    private val reconnectTimeout: MutableState<Runnable?>,
    private val isReconnecting: MutableState<Boolean>,
    private val durationSeconds: MutableState<Int>,
    private val isConnected: MutableState<Boolean>,
    private val action: Int
) : Runnable {
    /**
     * Runs on the thread of whatever Handler it is posted to. The runnable keeps no state between
     * runs, so posting it twice calls endCall twice with the same holders.
     */
    override fun run() {
        when (this.action) {
            0 -> {
                endCall(
                    mainHandler,
                    isCallFinished,
                    context,
                    callEndedLogged,
                    isIncoming,
                    callType,
                    timeoutMillis,
                    callSoundManager,
                    audioManagerHelper,
                    signalingClient,
                    roomId,
                    webRTCClientRef,
                    onFinish,
                    reconnectTimeout,
                    isReconnecting,
                    durationSeconds,
                    isConnected
                )
                return
            }
            1 -> {
                // Only this branch logs, which lets a reconnect timeout be told apart in the log
                // from the other ways this runnable ends a call.
                Log.w(
                    "CallActivity",
                    "[WebRTC Observer] Reconnect timed out. Ending call..."
                )
                endCall(
                    mainHandler,
                    isCallFinished,
                    context,
                    callEndedLogged,
                    isIncoming,
                    callType,
                    timeoutMillis,
                    callSoundManager,
                    audioManagerHelper,
                    signalingClient,
                    roomId,
                    webRTCClientRef,
                    onFinish,
                    reconnectTimeout,
                    isReconnecting,
                    durationSeconds,
                    isConnected
                )
                return
            }
            else -> {
                // Action codes other than 0 and 1 also reach endCall with the same arguments, so
                // any unexpected code is handled like code 0.
                endCall(
                    mainHandler,
                    isCallFinished,
                    context,
                    callEndedLogged,
                    isIncoming,
                    callType,
                    timeoutMillis,
                    callSoundManager,
                    audioManagerHelper,
                    signalingClient,
                    roomId,
                    webRTCClientRef,
                    onFinish,
                    reconnectTimeout,
                    isReconnecting,
                    durationSeconds,
                    isConnected
                )
            }
        }
    }
}
