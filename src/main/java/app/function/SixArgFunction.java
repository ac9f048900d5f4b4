/*
 * Invocable that takes exactly six untyped arguments and returns an untyped result.
 */
package app.function;

import app.util.Invocable;

public interface SixArgFunction extends Invocable {
    public Object invoke(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}
