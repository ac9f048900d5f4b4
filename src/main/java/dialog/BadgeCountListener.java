/*
 * Told the notification counts that the notifications list reports, by the activity that shows it.
 */
package dialog;

public interface BadgeCountListener {
    void setNewCount(int count);

    void setReadCount(int count);
}
