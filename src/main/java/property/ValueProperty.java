/*
 * Property read with no argument, exposing its getter, its value and its delegate.
 */
package property;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public interface ValueProperty extends KProperty, Function0 {
    ValueGetter getGetter();

    Object get();

    Object getDelegate();
}
