/*
 * Marks a screen that handles the back key itself, through a callback it adds to the activity's
 * OnBackPressedDispatcher, before the activity's own handling.
 */
package app.listener;

public interface BackPressListener {
}
