/*
 * Which recipients a request targets: app users, non-users, or everyone.
 */
package app.model;

public enum RequestRecipients {
    APP_USERS,
    APP_NON_USERS,
    EVERYBODY
}
