/*
 * Marks a setter that is both a ProfileFragment2 and a one-argument function.
 */
package property;

import app.function.OneArgFunction;

public interface ValueSetter extends ProfileFragment2, OneArgFunction {
}
