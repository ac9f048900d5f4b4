/*
 * Wraps endCall as a zero-argument function, so a UI element or listener can end the call without
 * holding the arguments itself.
 */
package app.call

import androidx.compose.runtime.MutableState
import sound.CallSoundManager
import action.CallActionHandler
import app.support.DispatchHolder
import android.content.Context
import android.os.Handler
import org.webrtc.VideoTrack

class CallEndAction(private val mainHandler: Handler, private val isCallFinished: MutableState<Boolean>, private val context: Context, private val callEndedLogged: MutableState<Boolean>, private val isCaller: Boolean, private val retryCount: Int, private val startTime: Long, private val callSoundManager: CallSoundManager, private val audioManagerHelper: DispatchHolder, private val signalingClient: CallSignalingClient, private val roomId: String, private val webRTCClientRef: MutableState<WebRtcClient?>, private val webRTCClient: CallActionHandler, private val reconnectTimeoutRef: MutableState<Runnable?>, private val isReconnecting: MutableState<Boolean>, private val remoteTrackRef: MutableState<Int>, private val isConnected: MutableState<Boolean>, private val kind: Int) : () -> Any?, Runnable {
    override fun invoke(): Any? {
        // The MutableState arguments are shared references, so endCall reads their values at the
        // moment of invocation rather than at construction; each invocation calls endCall again.
        endCall(mainHandler, isCallFinished, context, callEndedLogged, isCaller, retryCount, startTime, callSoundManager, audioManagerHelper, signalingClient, roomId, webRTCClientRef, webRTCClient, reconnectTimeoutRef, isReconnecting, remoteTrackRef, isConnected)
        return Unit
    }

    /**
     * Lets the same action serve where a Runnable is expected, such as a dialog's dismiss hook.
     */
    override fun run() {
        invoke()
    }
}
