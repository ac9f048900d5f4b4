/*
 * The two values a room status can take: open or closed.
 */
package app.model;

public enum RoomStatus {
    Open,
    Closed
}
