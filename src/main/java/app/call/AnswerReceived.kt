/*
 * Event carrying the remote answer SDP and the answerer's name.
 */
package app.call

data class AnswerReceived(val sdp: String, val answererName: String?) : SignalingEvent()
