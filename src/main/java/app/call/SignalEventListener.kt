/*
 * Turns raw socket signaling events into typed SignalingEvent values on the client's shared flow.
 * One instance is registered per event name, and the integer given at registration picks the
 * branch that runs. Payloads are read only from the first argument as a JSONObject, and an event
 * whose SDP or candidate text is empty is dropped. Incoming-call stores the offer SDP in
 * client.pendingOffer, while call-ended and user-busy clear it.
 */
package app.call

import android.util.Log
import io.socket.emitter.Emitter
import org.json.JSONObject
import java.util.Arrays

// eventType: 0 = call-ended, 1 = user-busy, 2 = incoming-call, 3 = call-accepted, otherwise ice-candidate
class SignalEventListener(private val client: CallSignalingClient, private val eventType: Int) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        when (eventType) {
            0 -> {
                Log.d("CallSignalingClient", "Event received: call-ended")
                // Clears the stored offer before emitting, so collectors reacting to the end find
                // no offer left behind.
                client.pendingOffer = null
                client.candidateChannel.tryEmit(IdleState.INSTANCE)
            }
            1 -> {
                Log.d("CallSignalingClient", "Event received: user-busy")
                client.pendingOffer = null
                // A busy callee is reported as ActiveState rather than as an event of its own.
                client.candidateChannel.tryEmit(ActiveState.INSTANCE)
            }
            2 -> {
                try {
                    Log.d("CallSignalingClient", "Event received: incoming-call")
                    // A missing argument or one that is not a JSONObject gives null, so the event
                    // is skipped without logging.
                    val data = if (args.isNotEmpty()) args[0] as? JSONObject else null
                    if (data != null) {
                        val offerObj = data.optJSONObject("offer")
                        // The SDP is looked up nested first, then at top level:
                        // {"offer":{"sdp":"v=0"}} and {"sdp":"v=0"} both give "v=0", and with
                        // neither present the result is "" and nothing is emitted.
                        var sdp = offerObj?.optString("sdp", "") ?: ""
                        if (sdp.isEmpty()) sdp = data.optString("sdp", "")
                        
                        val callerName = data.optString("callerName", "")
                        
                        if (sdp.isNotEmpty()) {
                            Log.d("CallSignalingClient", "Parsed Offer SDP successfully. CallerName: $callerName")
                            // The offer is stored before the emit, so a collector can read
                            // pendingOffer as soon as it gets OfferReceived.
                            client.pendingOffer = sdp
                            client.candidateChannel.tryEmit(OfferReceived(sdp, callerName))
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CallSignalingClient", "Error parsing incoming-call", e)
                }
            }
            3 -> {
                try {
                    // Logs every argument, not just the first, so any payload shape shows up in
                    // the log.
                    val rawArgs = Arrays.toString(args)
                    Log.d("CallSignalingClient", "Event received: call-accepted args: $rawArgs")
                    val data = if (args.isNotEmpty()) args[0] as? JSONObject else null
                    if (data != null) {
                        val answerObj = data.optJSONObject("answer")
                        var sdp = answerObj?.optString("sdp", "") ?: ""
                        // Same fallback as the offer: the nested answer.sdp wins, then the
                        // top-level sdp.
                        if (sdp.isEmpty()) sdp = data.optString("sdp", "")
                        
                        val answererName = data.optString("answererName", "")
                        
                        if (sdp.isNotEmpty()) {
                            Log.d("CallSignalingClient", ">>> SUCCESS: Answer SDP Received! Emitting to ViewModel <<<")
                            // Unlike the offer path, an answer leaves pendingOffer untouched.
                            client.candidateChannel.tryEmit(AnswerReceived(sdp, answererName))
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CallSignalingClient", "Error parsing call-accepted", e)
                }
            }
            else -> {
                try {
                    Log.d("CallSignalingClient", "Event received: ice-candidate")
                    val data = if (args.isNotEmpty()) args[0] as? JSONObject else null
                    if (data != null) {
                        val sdpMid = data.optString("sdpMid", "")
                        // A missing index defaults to 0, the first media line.
                        val sdpMLineIndex = data.optInt("sdpMLineIndex", 0)
                        // "candidate" is preferred and "sdp" is the fallback, so {"sdp":"x"} still
                        // yields "x", while a payload with neither is dropped below.
                        val sdp = data.optString("candidate", data.optString("sdp", ""))
                        
                        if (sdp.isNotEmpty()) {
                            Log.d("CallSignalingClient", "Parsed ICE Candidate successfully")
                            client.candidateChannel.tryEmit(IceCandidateReceived(sdpMid, sdpMLineIndex, sdp))
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CallSignalingClient", "Error parsing ice-candidate", e)
                }
            }
        }
    }
}
