/*
 * A two-argument suspend block that asks owner.remote to fetch a token for the stored
 * CallSoundManager. invoke makes a fresh copy through create and runs it with f7.k_2.a.
 */
package coroutines;

import D7.G;
import call.CallSoundManager;

public final class TokenLoader extends l7.i implements s7.e_2 {
    public final Repository owner;
    public final CallSoundManager token;

    public TokenLoader(final Repository owner, final CallSoundManager token, j7.e_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.token = token;
    }

    @Override
    public j7.e_2 create(Object obj, j7.e_2 continuation) {
        // Both owner and token must be copied, or the new instance would fetch for a different
        // token.
        return new TokenLoader(owner, token, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((TokenLoader) this.create((G) scope, (j7.e_2) continuation)).invokeSuspend(f7.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2.j0(obj);
        return owner.remote.fetchToken(token);
    }
}
