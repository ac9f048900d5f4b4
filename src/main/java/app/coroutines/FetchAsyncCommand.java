/*
 * Flow entry point whose suspending fetches resume through FetchContinuation and
 * FetchPairContinuation. It takes the fetch forms, and their defaults, from FlowDefaults.
 */
package app.coroutines;

public interface FetchAsyncCommand extends FlowDefaults {
}
