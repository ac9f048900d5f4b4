/*
 * Supplies two fold operations over contexts, selected by kind: one renders the elements as text,
 * the other rebuilds a context so each key appears once and the interceptor is kept apart from the
 * rest.
 */
package app.coroutine.context

import app.function.TwoArgFunction
import kotlin.coroutines.ContinuationInterceptor as ContextInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as ContextElement

class ContextFolder(val kind: Int) : TwoArgFunction {

    companion object {
        /** Builds a comma-separated string listing all elements. */
        val joinOp = ContextFolder(0)

        /**
         * Merges a new element into the accumulating context, promoting ContextInterceptor
         * to the outermost position.
         */
        val mergeOp = ContextFolder(1)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(acc: Any?, element: Any?): Any = when (kind) {
        // Folding from an empty string, the first element gives "a" and the next gives "a, b".
        0 -> {
            val str = acc as String
            val ele = element as ContextElement
            if (str.isEmpty()) ele.toString() else "$str, $ele"
        }

        else -> {
            val ctx = acc as CoroutineContext
            val ele = element as ContextElement
            // Removing the element's key first means an element already present is replaced, not
            // duplicated.
            val left = ctx.minusKey(ele.key)

            when {
                left === EmptyContext  -> ele  // no rest — just return the element
                else -> {
                    val interceptor = left[ContextInterceptor]

                    when {
                        interceptor == null -> CombinedContext(ele, left)
                        else -> {
                            val rest = left.minusKey(ContextInterceptor)
                            when {
                                rest === EmptyContext -> CombinedContext(interceptor, ele)
                                else                  -> CombinedContext(interceptor, CombinedContext(ele, rest))
                            }
                        }
                    }
                }

            }

        }
    }

}
