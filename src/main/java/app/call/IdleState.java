/*
 * Stateless singleton marker for the idle signaling event; use the shared INSTANCE.
 */
package app.call;

public final class IdleState extends SignalingEvent {
    public static final IdleState INSTANCE = new IdleState();
}
