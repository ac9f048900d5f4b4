/*
 * Marks a property getter that is also a one-argument function.
 */
package property;

import app.function.OneArgFunction;

public interface ValueGetter1 extends PropertyGetter, OneArgFunction {
}
