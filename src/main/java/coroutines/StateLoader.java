/*
 * A two-argument suspend block that returns owner.remote.fetchState(). invoke builds a fresh copy
 * through create, bound to the given continuation, and runs it with f7.k_2.a.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StateLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Repository owner;

    public StateLoader(final Repository owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Only owner is carried over, so every copy fetches from the same repository.
        return new StateLoader(owner, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((StateLoader) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return owner.remote.fetchState();
    }
}
