/*
 * Property read through one argument, exposing its getter, a per-argument value and a delegate.
 */
package property;

import app.function.OneArgFunction;
import kotlin.reflect.KProperty;

public interface ValueProperty1 extends KProperty, OneArgFunction {
    ValueGetter1 getGetter();

    Object get(Object obj);

    Object getDelegate(Object obj);
}
