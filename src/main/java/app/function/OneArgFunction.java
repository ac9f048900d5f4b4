/*
 * Invocable that takes exactly one untyped argument and returns an untyped result.
 */
package app.function;

import kotlin.jvm.functions.Function1;

public interface OneArgFunction extends Function1 {
    public Object invoke(Object arg0);
}
