/*
 * Invocable that takes exactly three untyped arguments and returns an untyped result.
 */
package app.function;

import app.util.Invocable;

public interface ThreeArgFunction extends Invocable {
    public Object invoke(Object arg0, Object arg1, Object arg2);
}
