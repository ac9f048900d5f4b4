/*
 * A context of two or more elements kept as a chain: element is the outermost one and left holds
 * the rest. ContextFolder builds it with element first, so a key found in element hides the same
 * key further left.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext

class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) : CoroutineContext {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        element[key]?.let { return it }
        return left[key]
    }

    // The rest is folded first and the outermost element last, so elements come in the order they
    // were added.
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext || newLeft === kotlin.coroutines.EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold(this as CoroutineContext, ContextFolder.mergeOp as (CoroutineContext, CoroutineContext.Element) -> CoroutineContext)

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.fold(0) { n, _ -> n + 1 } == fold(0) { n, _ -> n + 1 } &&
            other.fold(true) { same, e -> same && get(e.key) == e }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("", ContextFolder.joinOp as (String, CoroutineContext.Element) -> String) + "]"
}
