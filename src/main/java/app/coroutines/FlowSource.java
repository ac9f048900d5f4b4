/*
 * Source of one or two long-keyed values. Both fetches may suspend: they then return the
 * coroutine suspension marker and resume later through PairContinuation or ResultContinuation.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;

public interface FlowSource {
    Object fetchSingle(long value, Continuation continuation);

    Object fetchPair(long first, long second, Continuation continuation);
}
