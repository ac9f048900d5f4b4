/*
 * Two no-argument callbacks that a host activity implements, one for each action.
 */
package dialog;

/**
 * The activity that creates an instance of this dialog fragment must
 * implement this interface in order to receive event callbacks.
 */
public interface DualActionListener {
    void onFirstAction();

    void onSecondAction();
}
