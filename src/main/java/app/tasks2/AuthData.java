/*
 * What a LINE login gave back: its access token (empty when there is none), the user's display
 * name and ID token, and whether the user cancelled the login.
 */
package app.tasks2;

public final class AuthData {
    public final String token;
    public final String fullName;
    public final String idToken;
    public final boolean cancelled;

    public AuthData(String token, String fullName, String idToken, boolean cancelled) {
        this.token = token;
        this.fullName = fullName;
        this.idToken = idToken;
        this.cancelled = cancelled;
    }
}
