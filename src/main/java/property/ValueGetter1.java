/*
 * Marks a property getter that is also a one-argument function.
 */
package property;

import app.function.OneArgFunction;
import kotlin.reflect.KProperty1;

public interface ValueGetter1 extends KProperty1.Getter, OneArgFunction {
}
