/*
 * Gives a single context element full CoroutineContext behaviour by forwarding fold, get, minusKey
 * and plus to the shared ContextDefaults helpers with itself as receiver, while storing only the
 * key that getKey returns.
 */
package app.coroutine.context

import contextdefaults.ContextDefaults

abstract class AbstractContextElement(private val key: ContextKey<*>) : ContextElement {
    @Suppress("UNCHECKED_CAST")
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R {
        return ContextDefaults.fold(this, initial, operation) as R
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : ContextElement> get(key: ContextKey<E>): E? =
        ContextDefaults.get(this, key) as E?

    override fun getKey(): ContextKey<*> = key

    override fun minusKey(key: ContextKey<*>): CoroutineContext =
        ContextDefaults.minusKey(this, key)

    override fun plus(context: CoroutineContext): CoroutineContext =
        ContextDefaults.plus(this, context)
}
