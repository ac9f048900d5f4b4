/*
 * Loads data from a RemoteSource inside coroutines. loadState runs StateLoader and reload runs
 * TokenLoader, each on the IO dispatcher, so the blocking remote calls stay off the caller's
 * thread; both suspend the calling coroutine until the remote call returns.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import sound.CallSoundManager;

public class Repository {
    public final RemoteSource remote;

    public Repository(RemoteSource remote) {
        this.remote = remote;
    }

    /** Suspends until remote.fetchState() has returned, and gives its result. */
    public static Object loadState(Repository repository, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new StateLoader(repository, null), continuation);
    }

    /** Suspends until remote.fetchToken(token) has returned, and gives its result. */
    public static Object reload(Repository repository, CallSoundManager token, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new TokenLoader(repository, token, null), continuation);
    }
}
