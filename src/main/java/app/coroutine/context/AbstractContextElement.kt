/*
 * Gives a single context element full CoroutineContext behaviour by forwarding fold, get, minusKey
 * and plus to the shared ContextDefaults helpers with itself as receiver, while storing only the
 * key that getKey returns.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlin.coroutines.CoroutineContext.Key as ContextKey

abstract class AbstractContextElement(override val key: ContextKey<*>) : ContextElement {
    @Suppress("UNCHECKED_CAST")
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R {
        return super.fold(initial, operation) as R
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : ContextElement> get(key: ContextKey<E>): E? =
        super.get(key) as E?

    override fun minusKey(key: ContextKey<*>): CoroutineContext =
        super.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext =
        super.plus(context)
}
