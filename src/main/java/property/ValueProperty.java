/*
 * Property read with no argument, exposing its getter, its value and its delegate.
 */
package property;

import app.function.Function0;

public interface ValueProperty extends PropertyBase, Function0 {
    ValueGetter getGetter();

    Object get();

    Object getDelegate();
}
