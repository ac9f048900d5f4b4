/*
 * Resumption frame for FetchAsyncCommand.fetchAsyncPair: invokeSuspend stores the resumed value,
 * sets the label's high bit and re-enters fetchAsyncPair with zero arguments and itself. The
 * fields target, savedFirst and savedSecond are public slots that this class never writes.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPairContinuation extends ContinuationImpl {
    public FetchAsyncCommand target;
    public long savedFirst;
    public long savedSecond;
    public Object result;
    public int label;
    public final FetchAsyncCommand command;

    public FetchPairContinuation(FetchAsyncCommand command, Continuation completion) {
        super(completion);
        this.command = command;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return command.fetchAsyncPair(0L, 0L, this);
    }
}
