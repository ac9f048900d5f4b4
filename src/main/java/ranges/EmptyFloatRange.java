/*
 * Value object for the empty float range: every instance equals every other, the hash is a
 * constant built from two zero floats, and the text is fixed.
 */
package ranges;

public final class EmptyFloatRange {
    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (obj instanceof EmptyFloatRange) {
            ((EmptyFloatRange) obj).getClass();
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(0.0f) + (Float.hashCode(0.0f) * 31);
    }

    @Override
    public final String toString() {
        return "0.0..0.0";
    }
}
