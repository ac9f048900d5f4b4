/*
 * Marks the profile activity as the host that a profile dialog reports to; the dialog's click handler reaches the activity's content fragment through it.
 */
package dialog;

public interface AlertListener {
}
