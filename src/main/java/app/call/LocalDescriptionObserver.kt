/*
 * Observer for setLocalDescription on the offer and answer paths, labeled through the BasePlayer
 * constructor. The constructor chosen sets kind, and both branches report to the callback in the
 * same way. On success, the callback receives the description the active peer connection reports,
 * or the original one when none is available.
 */
package app.call

import android.util.Log
import org.webrtc.SessionDescription

class LocalDescriptionObserver : SimpleSdpObserver {
    private val kind: Int
    private val webRtcClient: WebRtcClient
    private val description: SessionDescription
    private val callback: (SessionDescription) -> Any?

    constructor(webRtcClient: WebRtcClient, callback: (SessionDescription) -> Any?, description: SessionDescription) : super("setLocalDescriptionFromOffer") {
        kind = 1
        this.webRtcClient = webRtcClient
        this.description = description
        this.callback = callback
    }

    /**
     * Sets kind 0, the answer path; the extra Byte only makes this signature differ from the offer
     * constructor.
     */
    constructor(webRtcClient: WebRtcClient, callback: (SessionDescription) -> Any?, description: SessionDescription, flag: Byte) : super("setLocalDescriptionFromAnswer") {
        kind = 0
        this.webRtcClient = webRtcClient
        this.description = description
        this.callback = callback
    }

    override fun onSetSuccess() {
        when (kind) {
            0 -> {
                Log.d("WebRTCClient", "setLocalDescriptionFromAnswer onSetSuccess")
                val pc = webRtcClient.activePeerConnection()
                // Reads back the connection's applied local description, and falls back to the
                // passed-in one when there is no active connection or it reports none.
                callback.invoke(pc?.localDescription ?: description)
            }
            else -> {
                Log.d("WebRTCClient", "setLocalDescriptionFromOffer onSetSuccess")
                val pc = webRtcClient.activePeerConnection()
                callback.invoke(pc?.localDescription ?: description)
            }
        }
    }
}
