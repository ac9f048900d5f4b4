/*
 * A host told which item of its fragment's list was selected.
 */
package dialog;

public interface ItemSelectListener {
    void onItemSelected(int index);
}
