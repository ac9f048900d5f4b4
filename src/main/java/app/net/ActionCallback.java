/*
 * Receives an action's string result and whether it ran, then completion.
 */
package app.net;

public interface ActionCallback   {
    void onResult(String result, boolean performed);
    void onComplete();
}
