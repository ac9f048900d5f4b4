/*
 * Observer for setRemoteDescription. On success it marks the WebRTC client as started, applies the
 * ICE candidates queued until now, and then runs the callback.
 */
package app.call

import android.util.Log
import org.webrtc.SessionDescription

class RemoteDescriptionObserver(
    private val webRtcClient: WebRtcClient,
    private val remoteDescription: SessionDescription,
    private val callback: () -> Unit
) : SimpleSdpObserver("setRemoteDescription") {

    override fun onSetSuccess() {
        Log.d("WebRTCClient", "setRemoteDescription SUCCESS for ${remoteDescription.type}")
        webRtcClient.isStarted = true
        
        // Drain queued candidates
        val queued = webRtcClient.iceCandidates
        // Copies and then clears the queue, so each queued candidate is applied once and the loop
        // never walks the live list.
        val drained = queued.toList()
        queued.clear()
        
        Log.d("WebRTCClient", "Flushing ${drained.size} pending ICE candidates")
        for(candidate in drained) {
            // With no active connection, these candidates are not applied, and the queue is
            // already empty.
            webRtcClient.activePeerConnection()?.addIceCandidate(candidate)
        }
        
        callback.invoke()
    }
}
