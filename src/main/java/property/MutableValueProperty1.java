/*
 * Combines ValueProperty1 with PropertyBase and declares no extra methods of its own.
 */
package property;

import kotlin.reflect.KMutableProperty;

public interface MutableValueProperty1 extends ValueProperty1, KMutableProperty {
}
