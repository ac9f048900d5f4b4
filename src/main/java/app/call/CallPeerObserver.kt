/*
 * Receives the WebRTC peer connection callbacks for one call and routes them: ICE connection
 * changes go to an IceConnectionRunnable on the main handler, local ICE candidates go out as
 * ice-candidate messages on the signaling socket, and remote video tracks land in
 * remoteVideoTrack. The other callbacks are only logged or ignored. Most constructor references
 * are not read here but are passed through, so the runnable can end or reconnect the call against
 * the same shared state.
 */
package app.call

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.compose.runtime.MutableState
import sound.CallSoundManager
import action.CallActionHandler
import app.support.DispatchHolder
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpTransceiver
import org.webrtc.VideoTrack

class CallPeerObserver(private val signalingClient: CallSignalingClient, private val roomId: String, private val mainHandler: Handler, private val isCallFinished: MutableState<Boolean>, private val callSoundManager: CallSoundManager, private val reconnectTimeout: MutableState<Runnable?>, private val isReconnecting: MutableState<Boolean>, private val isConnected: MutableState<Boolean>, private val callStatus: MutableState<String>, private val context: Context, private val callEndedLogged: MutableState<Boolean>, private val isCaller: Boolean, private val retryCount: Int, private val startTime: Long, private val audioManagerHelper: DispatchHolder, private val webRTCClientRef: MutableState<WebRtcClient?>, private val webRTCClient: CallActionHandler, private val remoteTrackRef: MutableState<Int>, private val remoteVideoTrack: MutableState<VideoTrack?>) : PeerConnection.Observer {
    override fun onSignalingChange(state: PeerConnection.SignalingState?) {
        Log.d("CallActivity", "[WebRTC Observer] SignalingState changed: " + state)
    }
    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        Log.d("CallActivity", "[WebRTC Observer] IceConnectionState changed: " + state)
        // Posting moves the state handling onto the handler's thread, so the shared MutableState
        // values are written there and in the order the changes arrived; the state is captured per
        // event rather than read later.
        mainHandler.post(IceConnectionRunnable(isCallFinished, state, callSoundManager, reconnectTimeout, mainHandler, isReconnecting, isConnected, callStatus, context, callEndedLogged, isCaller, retryCount, startTime, audioManagerHelper, signalingClient, roomId, webRTCClientRef, webRTCClient, remoteTrackRef))
    }
    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        Log.d("CallActivity", "[WebRTC Observer] IceGatheringState changed: " + state)
    }
    override fun onIceCandidate(iceCandidate: IceCandidate?) {
        // A null candidate produces no message.
        if (iceCandidate != null) {
            Log.d(
                "CallActivity",
                "[WebRTC Observer] Local IceCandidate generated: sdpMid=" + iceCandidate.sdpMid
            )
            // The JSON field names follow IceCandidate: its sdp goes under candidate, alongside
            // sdpMid and sdpMLineIndex, so the receiver can rebuild the candidate from these three
            // values.
            val candidate = JSONObject()
            candidate.put("sdpMid", iceCandidate.sdpMid)
            candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex)
            candidate.put("candidate", iceCandidate.sdp)
            val payload = JSONObject()
            payload.put("roomId", roomId)
            payload.put("candidate", candidate)
            signalingClient.socket?.emit("ice-candidate", payload)
        }
    }
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
    override fun onAddStream(stream: MediaStream?) {
        Log.d("CallActivity", "[WebRTC Observer] Stream added: videoTracks count=" + stream?.videoTracks?.size)
        if (stream != null) {
            stream.videoTracks?.let {
                // Only the first video track of a stream is shown; an empty list or a null stream
                // leaves remoteVideoTrack unchanged.
                it.firstOrNull()?.let {
                    val track = it
                    remoteVideoTrack.value = track
                }
            }
        }
    }
    override fun onRemoveStream(stream: MediaStream?) {}
    override fun onDataChannel(dataChannel: DataChannel?) {}
    override fun onRenegotiationNeeded() {}
    override fun onTrack(transceiver: RtpTransceiver?) {
        // Both this callback and onAddStream can set remoteVideoTrack, so whichever fires last
        // decides the shown track; audio and other non-video tracks fail the as? cast and are
        // ignored.
        val track = transceiver?.receiver?.track()
        val videoTrack = (track as? VideoTrack)
        Log.d(
            "CallActivity",
            "[WebRTC Observer] Remote track received: kind=" + transceiver?.receiver?.track()?.kind()
        )
        if (videoTrack != null) {
            remoteVideoTrack.value = videoTrack
        }
    }
}
