/*
 * Resumption frame for FlowSource.fetchPair: invokeSuspend stores the resumed value in result,
 * sets the label's high bit and re-enters fetchPair with zero arguments, passing itself as the
 * continuation.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowSource source;

    public ResultContinuation(FlowSource flowSource, Continuation completion) {
        super(completion);
        source = flowSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the call as a resumption
        label |= Integer.MIN_VALUE;
        return source.fetchPair(0L, 0L, this);
    }
}
