/*
 * Base for continuations that run only in the empty coroutine context. The constructor rejects any
 * completion that carries another context, and getContext always reports the empty one.
 */
package util.coroutines;

import androidx.annotation.Nullable;

import app.coroutine.context.CoroutineContext;
import app.coroutine.context.EmptyContext;
import app.coroutine.context.Continuation;

public abstract class RestrictedContinuation extends ContinuationImpl {

	/**
	 * Create a new restricted continuation.
	 */
	public RestrictedContinuation(
		@Nullable Continuation completion) {
		super(completion);

		// A null completion is accepted, and the check compares identity with the shared
		// EmptyContext instance.
		if (completion != null && completion.getContext() != EmptyContext.instance) {
			throw new IllegalArgumentException(
				"Coroutines with restricted suspension must have EmptyCoroutineContext");
		}
	}

	@Override
	public CoroutineContext getContext() {
		return EmptyContext.instance;
	}
}
