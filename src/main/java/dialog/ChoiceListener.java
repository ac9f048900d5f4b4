/*
 * Single callback that gives a host activity both a position and a reason index.
 */
package dialog;

/**
 * The activity that creates an instance of this dialog fragment must
 * implement this interface in order to receive event callbacks.
 */
public interface ChoiceListener {
    void onChoiceSelected(int position, int reason);
}
