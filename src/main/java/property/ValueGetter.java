/*
 * Marks a property getter that is also a zero-argument Function0.
 */
package property;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty0;

public interface ValueGetter extends KProperty0.Getter, Function0 {
}
