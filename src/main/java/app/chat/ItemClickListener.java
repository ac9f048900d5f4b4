/*
 * Callback that is told the position of the item that was clicked.
 */
package app.chat;

public interface ItemClickListener {
    void onItemClick(int position);
}
