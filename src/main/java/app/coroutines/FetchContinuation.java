/*
 * Resumption frame for FetchAsyncCommand.fetchAsync: invokeSuspend stores the resumed value, sets
 * the label's high bit and re-enters fetchAsync with a zero argument and itself. The fields target
 * and savedValue are public slots that this class never writes.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public FetchAsyncCommand target;
    public long savedValue;
    public Object result;
    public int label;
    public final FetchAsyncCommand command;

    public FetchContinuation(FetchAsyncCommand command, Continuation completion) {
        super(completion);
        this.command = command;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return command.fetchAsync(0L, this);
    }
}
