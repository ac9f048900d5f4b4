/*
 * Callback that receives one string value.
 */
package app.net;

public interface StringCallback   {
    void onValue(String value);
}
