/*
 * Handles accepting an incoming call. It stops the ringtone, cancels notification 999 and shows a
 * connecting status. Once both the stored offer and the client exist, it hands the offer to the
 * client along with a CallTask that builds the answer. When either is missing it only logs and
 * waits, but the UI changes above have already been applied.
 */
package app.call

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import org.webrtc.SessionDescription
import sound.CallSoundManager

class AcceptCallAction(
    private val session: CallSoundManager,
    private val context: Context,
    private val pendingOfferSdp: MutableState<SessionDescription?>,
    private val statusText: MutableState<String>,
    private val acceptedFlag: MutableState<Boolean>,
    private val peerSessionState: MutableState<WebRtcClient?>,
    private val callId: String,
    private val remoteCallback: CallSignalingClient,
    private val remoteId: String,
) : () -> Unit {
    override fun invoke() {
        val offerState = pendingOfferSdp
        Log.d("CallActivity", "[Call] acceptCall triggered. pendingOfferSdp is null? ${offerState.value == null}")
        session.stopRingtone()
        NotificationManagerCompat.from(context).cancel(999)
        statusText.value = "Connecting..."
        // Cleared before the offer check, so it ends up false on both the answering path and the
        // waiting path.
        acceptedFlag.value = false
        val offerSdp = offerState.value
        if (offerSdp != null) {
            Log.d("CallActivity", "[Call] Processing pendingOfferSdp for acceptCall...")
            val webRtcClient = peerSessionState.value
            if (webRtcClient != null) {
                val targetId = remoteId

                val answerTask = CallTask(peerSessionState, callId, remoteCallback, targetId)
                // The CallTask (answer kind) is passed as the continuation, and it rereads the
                // client from the same state when invoked.
                webRtcClient.handleRemoteDescription(offerSdp, answerTask)
                return
            }
        }
        // Reached when either the offer or the client is still missing
        Log.w("CallActivity", "[Call] acceptCall: pendingOfferSdp is null! Waiting for offer...")
    }
}
