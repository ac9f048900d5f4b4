/*
 * Base for continuations that run only in the empty coroutine context. The constructor rejects any
 * completion that carries another context, and getContext always reports the empty one.
 */
package util.coroutines;

import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class RestrictedContinuation extends ContinuationImpl {

	/**
	 * Create a new restricted continuation.
	 */
	public RestrictedContinuation(
		@Nullable Continuation completion) {
		super(completion);

		// A null completion is accepted, and the check compares identity with the shared
		// EmptyCoroutineContext instance.
		if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
			throw new IllegalArgumentException(
				"Coroutines with restricted suspension must have EmptyCoroutineContext");
		}
	}

	@Override
	public CoroutineContext getContext() {
		return EmptyCoroutineContext.INSTANCE;
	}
}
