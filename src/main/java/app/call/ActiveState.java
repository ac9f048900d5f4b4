/*
 * Stateless singleton marker for the active signaling event; use the shared INSTANCE.
 */
package app.call;

public final class ActiveState extends SignalingEvent {
    public static final ActiveState INSTANCE = new ActiveState();
}
