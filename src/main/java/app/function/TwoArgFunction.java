/*
 * Invocable that takes exactly two untyped arguments and returns an untyped result.
 */
package app.function;

import app.util.Invocable;

public interface TwoArgFunction extends Invocable {
    public Object invoke(Object arg0, Object arg1);
}
