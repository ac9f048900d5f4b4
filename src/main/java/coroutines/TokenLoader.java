/*
 * A two-argument suspend block that asks owner.remote to fetch a token for the stored
 * CallSoundManager. invoke makes a fresh copy through create and runs it with f7.k_2.a.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import sound.CallSoundManager;

public final class TokenLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Repository owner;
    public final CallSoundManager token;

    public TokenLoader(final Repository owner, final CallSoundManager token, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.token = token;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Both owner and token must be copied, or the new instance would fetch for a different
        // token.
        return new TokenLoader(owner, token, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((TokenLoader) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return owner.remote.fetchToken(token);
    }
}
