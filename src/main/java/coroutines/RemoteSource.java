/*
 * Where a Repository gets its data: the current state, and a token for a CallSoundManager. Both
 * calls block, so Repository makes them off the main thread.
 */
package coroutines;

import sound.CallSoundManager;

public interface RemoteSource {
    Object fetchState();

    Object fetchToken(CallSoundManager token);
}
