/*
 * Two-value color scheme choice: BLUE or BLACK.
 */
package app.ui.click;

public enum ColorScheme {

    BLUE,
    BLACK
}
