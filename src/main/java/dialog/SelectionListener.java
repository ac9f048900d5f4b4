/*
 * Marks the settings activity as the host that a settings dialog reports to; the dialog's click handler reaches the activity's content fragment through it.
 */
package dialog;

public interface SelectionListener {
}
