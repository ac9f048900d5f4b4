/*
 * Keeps the resume state for Repository.loadState. When resumed, it stores the result, flags
 * label, and calls loadState again with itself so loadState can continue.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final Repository this$0;

    public StateContinuation(Repository this$0, Continuation completion) {
        super(completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return Repository.loadState(this.this$0, this);
    }
}
