/*
 * Four approval kinds, including an explicit UNDEFINED value, with no behavior.
 */
package app.status;

public enum ApprovalType {
    NONE,
    APPROVAL,
    CODE,
    UNDEFINED;

    ApprovalType() {
    }
}
