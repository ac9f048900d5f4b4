/*
 * Turns a locally created WebRTC session description into a signaling message and emits it on the
 * client's socket. The invoke entry point dispatches on kind: 0 sends the SDP as a call-user
 * offer, and any other value sends it as a make-answer answer, so one class covers both
 * directions.
 */
package app.call

import android.util.Log
import org.json.JSONObject
import org.webrtc.SessionDescription

class SessionDescriptionSender(private val roomId: String, private val signalingClient: CallSignalingClient, private val callerName: String?, private val kind: Int) : (Any?) -> Any? {
    /**
     * The argument is cast without a check, so anything other than a SessionDescription throws
     * ClassCastException here; Unit is returned because the function type promises Any?.
     */
    override fun invoke(description: Any?): Any? {
        when (kind) {
            0 -> {
                onOfferCreated(description as SessionDescription)
                return Unit
            }
            else -> {
                onAnswerCreated(description as SessionDescription)
                return Unit
            }
        }
    }

    fun onOfferCreated(sessionDescription: SessionDescription) {
        Log.d("CallActivity", "[Call] Offer created. Sending offer to room: " + roomId)
        val sdp = sessionDescription.description
        val payload = JSONObject()
        payload.put("roomId", roomId)
        // A null name leaves the key out entirely rather than writing a JSON null.
        if (callerName != null) {
            payload.put("callerName", callerName)
        }
        val offer = JSONObject()
        offer.put("type", "offer")
        offer.put("sdp", sdp)
        payload.put("offer", offer)
        // The SDP is written twice, nested under offer with its type and again at top level, so a
        // receiver can read either shape.
        payload.put("sdp", sdp)
        Log.d("CallSignalingClient", "Sending call-user to room " + roomId + " with callerName: " + callerName)
        // If the socket is null the emit is skipped, with no error or retry.
        signalingClient.socket?.emit("call-user", payload)
    }
    fun onAnswerCreated(sessionDescription: SessionDescription) {
        Log.d(
            "CallActivity",
            "[Call] Answer created. Sending answer via signaling to room: " + roomId
        )
        val sdp = sessionDescription.description
        val payload = JSONObject()
        payload.put("roomId", roomId)
        if (callerName != null) {
            payload.put("answererName", callerName)
        }
        val answer = JSONObject()
        answer.put("type", "answer")
        answer.put("sdp", sdp)
        payload.put("answer", answer)
        payload.put("sdp", sdp)
        Log.d("CallSignalingClient", "Sending make-answer to room " + roomId + " with answererName: " + callerName)
        signalingClient.socket?.emit("make-answer", payload)
    }
}
