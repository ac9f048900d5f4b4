/*
 * Applies the signaling events of one call to its shared states. An offer is kept as the pending
 * offer (and answered at once when the user has already accepted), an answer completes the
 * caller's side, ICE candidates go to the connection or wait in the client's queue until the remote
 * description is set, and a call-ended or user-busy event ends the call through endCall with the
 * same holders the rest of the screen uses.
 */
package app.call

import action.CallActionHandler
import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.compose.runtime.MutableState
import app.support.DispatchHolder
import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import sound.CallSoundManager

/**
 * callEndedLogged is endCall's one-time guard for the call summary and isConnected the flag set
 * once media flows; incomingPending stays true while an incoming call waits to be accepted.
 */
class StateCollector(
    private val callSoundManager: CallSoundManager,
    private val context: Context,
    private val isCallFinished: MutableState<Boolean>,
    private val reconnectTimeout: MutableState<Runnable?>,
    private val isReconnecting: MutableState<Boolean>,
    private val callEndedLogged: MutableState<Boolean>,
    private val callStatus: MutableState<String>,
    private val mainHandler: Handler,
    private val isConnected: MutableState<Boolean>,
    private val incomingPending: MutableState<Boolean>,
    private val isIncoming: Boolean,
    private val chatId: Int,
    private val profileId: Long,
    private val audioManagerHelper: DispatchHolder,
    private val signalingClient: CallSignalingClient,
    private val roomId: String,
    private val onCallEnded: CallActionHandler,
    private val webRtcClientRef: MutableState<WebRtcClient?>,
    private val durationSeconds: MutableState<Int>,
    private val pendingOffer: MutableState<SessionDescription?>,
) : FlowCollector<SignalingEvent> {
    override suspend fun emit(value: SignalingEvent) {
        when (value) {
            is OfferReceived -> {
                Log.d("CallActivity", "[SignalingEvent] Offer received from ${value.callerName}")
                val offer = SessionDescription(SessionDescription.Type.OFFER, value.sdp)
                pendingOffer.value = offer
                // AcceptCallAction clears incomingPending and waits when the offer was missing,
                // so an offer arriving after the user accepted is answered here.
                val client = webRtcClientRef.value
                if (!incomingPending.value && client != null) {
                    client.handleRemoteDescription(offer, CallTask(webRtcClientRef, roomId, signalingClient, ""))
                }
            }
            is AnswerReceived -> {
                Log.d("CallActivity", "[SignalingEvent] Answer received from ${value.answererName}")
                val answer = SessionDescription(SessionDescription.Type.ANSWER, value.sdp)
                webRtcClientRef.value?.handleRemoteDescription(answer) {
                    TrackToggleAction(isConnected, callStatus, 0).invoke()
                }
            }
            is IceCandidateReceived -> {
                val candidate = IceCandidate(value.sdpMid, value.sdpMLineIndex, value.candidate)
                val client = webRtcClientRef.value ?: return
                // Candidates that arrive before the remote description are queued;
                // RemoteDescriptionObserver applies them once it is set.
                if (client.isStarted) {
                    client.activePeerConnection()?.addIceCandidate(candidate)
                } else {
                    client.iceCandidates.add(candidate)
                }
            }
            // call-ended from the other side
            is IdleState -> {
                Log.d("CallActivity", "[SignalingEvent] Call ended by the other side")
                endCall(mainHandler, isCallFinished, context, callEndedLogged, isIncoming, chatId, profileId, callSoundManager, audioManagerHelper, signalingClient, roomId, webRtcClientRef, onCallEnded, reconnectTimeout, isReconnecting, durationSeconds, isConnected)
            }
            // user-busy: the status stays visible for two seconds before the call ends
            is ActiveState -> {
                Log.d("CallActivity", "[SignalingEvent] User is busy")
                callSoundManager.stopRingback()
                callStatus.value = "User is busy"
                mainHandler.postDelayed(CallTimeoutRunnable(mainHandler, isCallFinished, context, callEndedLogged, isIncoming, chatId, profileId, callSoundManager, audioManagerHelper, signalingClient, roomId, webRtcClientRef, onCallEnded, reconnectTimeout, isReconnecting, durationSeconds, isConnected, 0), 2000L)
            }
            else -> {}
        }
    }
}
