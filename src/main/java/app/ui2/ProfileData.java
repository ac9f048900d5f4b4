/*
 * Mutable holder of one user's id, name, photo, state, verification, last-seen time and location.
 */
package app.ui2;

public final class ProfileData {
    public long profileId;
    public String fullname;
    public String photoUrl;
    public int state;
    public boolean verified;
    public long lastSeen;
    public double latitude;
    public double longitude;
}
