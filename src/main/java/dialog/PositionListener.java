/*
 * Single callback through which a host activity receives an int position.
 */
package dialog;

/**
 * Implemented by the activity hosting {@link ConfirmDialogFragment}.
 */
public interface PositionListener {
    void onPositionSelected(int position);
}
