/*
 * Event carrying an incoming offer SDP and the caller's name.
 */
package app.call

data class OfferReceived(val sdp: String, val callerName: String?) : SignalingEvent()
