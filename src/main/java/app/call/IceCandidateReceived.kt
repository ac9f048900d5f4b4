/*
 * Event carrying one remote ICE candidate and its media-line identifiers.
 */
package app.call

data class IceCandidateReceived(val sdpMid: String, val sdpMLineIndex: Int, val candidate: String) : SignalingEvent()
