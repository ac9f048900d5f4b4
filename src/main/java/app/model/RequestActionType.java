/*
 * Kinds of request action: send, ask for, turn, or invite.
 */
package app.model;

public enum RequestActionType {
    SEND,
    ASKFOR,
    TURN,
    INVITE
}
