/*
 * Two-valued join status with no fields or behavior of its own.
 */
package app.status;

public enum JoinState {
    JOINED,
    NOT_JOINED;

    JoinState() {
    }
}
