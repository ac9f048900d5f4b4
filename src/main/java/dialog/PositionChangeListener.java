/*
 * A host told the new position count of the list its fragment shows.
 */
package dialog;

public interface PositionChangeListener {
    void onPositionChanged(int count);
}
