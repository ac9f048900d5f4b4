/*
 * Extends ValueProperty with a setter object and a direct set(Object) write.
 */
package property;

import kotlin.reflect.KMutableProperty;

public interface MutableValueProperty extends ValueProperty, KMutableProperty {
    ValueSetter getSetter();

    void set(Object obj);
}
