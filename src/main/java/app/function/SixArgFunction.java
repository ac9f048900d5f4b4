/*
 * Invocable that takes exactly six untyped arguments and returns an untyped result.
 */
package app.function;

import kotlin.jvm.functions.Function6;

public interface SixArgFunction extends Function6 {
    public Object invoke(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}
