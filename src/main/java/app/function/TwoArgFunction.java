/*
 * Invocable that takes exactly two untyped arguments and returns an untyped result.
 */
package app.function;

import kotlin.jvm.functions.Function2;

public interface TwoArgFunction extends Function2 {
    public Object invoke(Object arg0, Object arg1);
}
