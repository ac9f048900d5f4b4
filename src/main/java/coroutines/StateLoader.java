/*
 * A two-argument suspend block that returns owner.remote.fetchState(). invoke builds a fresh copy
 * through create, bound to the given continuation, and runs it with f7.k_2.a.
 */
package coroutines;

import D7.G;

public final class StateLoader extends l7.i implements s7.e_2 {
    public final Repository owner;

    public StateLoader(final Repository owner, j7.e_2 completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public j7.e_2 create(Object obj, j7.e_2 continuation) {
        // Only owner is carried over, so every copy fetches from the same repository.
        return new StateLoader(owner, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((StateLoader) this.create((G) scope, (j7.e_2) continuation)).invokeSuspend(f7.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2.j0(obj);
        return owner.remote.fetchState();
    }
}
