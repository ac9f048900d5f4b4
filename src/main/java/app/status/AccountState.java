/*
 * Three account lifecycle states as plain constants with no extra data.
 */
package app.status;

public enum AccountState {
    ALIVE,
    DELETED,
    SUSPENDED;

    AccountState() {
    }
}
