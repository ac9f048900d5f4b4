/*
 * Marks a setter that is both a ProfileFragment2 and a one-argument function.
 */
package property;

import app.function.OneArgFunction;
import kotlin.reflect.KMutableProperty;

public interface ValueSetter extends KMutableProperty.Setter, OneArgFunction {
}
