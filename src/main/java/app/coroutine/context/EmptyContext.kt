/*
 * Context with no elements: get gives null, fold returns the initial value, plus returns its
 * argument. readResolve keeps deserialised copies identical, so === checks against EmptyContext
 * hold.
 */
package app.coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlin.coroutines.CoroutineContext.Key as ContextKey

object EmptyContext : CoroutineContext, Serializable {
    private const val serialVersionUID: Long = 0

    private fun readResolve(): Any = EmptyContext

    override fun <E : ContextElement> get(key: ContextKey<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = initial

    override fun hashCode(): Int = 0

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: ContextKey<*>): CoroutineContext = this

    override fun toString(): String = "EmptyCoroutineContext"
}
