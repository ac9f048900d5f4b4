/*
 * Marks a property getter that is also a zero-argument Function0.
 */
package property;

import app.function.Function0;

public interface ValueGetter extends PropertyGetter, Function0 {
}
