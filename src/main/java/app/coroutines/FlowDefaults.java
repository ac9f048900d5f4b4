/*
 * Default implementations of four flow entry points that ignore all their arguments. The
 * long-returning forms return DefaultValues.LONG_VALUE, and both async fetch forms return a new
 * WrappedLong holding WrappedLong.DEFAULT at once, never touching the continuation.
 */
package app.coroutines;

import app.constants.DefaultValues;
import app.values.WrappedLong;
import kotlin.coroutines.Continuation;

public interface FlowDefaults {

    default long defaultLongPair(int index, long value) {
        int unusedInt = DefaultValues.INT_VALUE;
        return DefaultValues.LONG_VALUE;
    }

    default Object fetchAsync(long value, Continuation continuation) {
        long defaultValue = WrappedLong.DEFAULT;
        return new WrappedLong(defaultValue);
    }

    default Object fetchAsyncPair(long first, long second, Continuation continuation) {
        long defaultValue = WrappedLong.DEFAULT;
        return new WrappedLong(defaultValue);
    }

    default long defaultLong(long first, int index, long second) {
        int unusedInt = DefaultValues.INT_VALUE;
        return DefaultValues.LONG_VALUE;
    }
}
