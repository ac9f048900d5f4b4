/*
 * A long value as an object, the form in which the fetch methods of FlowDefaults return it.
 * Equality, hash and text follow the value; DEFAULT is the zero value.
 */
package app.values;

public final class WrappedLong {
    public static final long DEFAULT = 0L;

    public final long value;

    public WrappedLong(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WrappedLong && ((WrappedLong) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "WrappedLong(" + value + ")";
    }
}
