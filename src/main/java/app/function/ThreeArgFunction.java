/*
 * Invocable that takes exactly three untyped arguments and returns an untyped result.
 */
package app.function;

import kotlin.jvm.functions.Function3;

public interface ThreeArgFunction extends Function3 {
    public Object invoke(Object arg0, Object arg1, Object arg2);
}
