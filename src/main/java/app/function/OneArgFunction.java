/*
 * Invocable that takes exactly one untyped argument and returns an untyped result.
 */
package app.function;

import app.util.Invocable;

public interface OneArgFunction extends Invocable {
    public Object invoke(Object arg0);
}
