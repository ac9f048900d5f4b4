/*
 * Extends ValueProperty with a setter object and a direct set(Object) write.
 */
package property;

public interface MutableValueProperty extends ValueProperty, PropertyBase {
    ValueSetter getSetter();

    void set(Object obj);
}
