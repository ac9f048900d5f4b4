/*
 * Base of the typed events that CallSignalingClient publishes on its shared flow: offers, answers
 * and ICE candidates from the signaling socket, plus the ActiveState and IdleState markers.
 */
package app.call

abstract class SignalingEvent
