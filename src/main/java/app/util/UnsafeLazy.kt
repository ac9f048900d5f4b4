/*
 * Caches a value computed on first read, with no locking around the check and the store.
 */
package app.util

import kotlin.jvm.internal.Lambda
import java.io.Serializable

class UnsafeLazy<out T> : Lazy<T>, Serializable {
    // initializer starts out null and cachedValue starts as UNINITIALIZED_VALUE; the value is only computed while cachedValue holds UNINITIALIZED_VALUE
    var initializer: Lambda<*>? = null
    var cachedValue: Any? = UNINITIALIZED_VALUE

    override val value: T
        get() {
            if (cachedValue === UNINITIALIZED_VALUE) {
                // The initializer is cast to Function0, run once, then dropped so that what it
                // captured can be released.
                cachedValue = (initializer!! as Function0<*>).invoke()
                initializer = null
            }

            @Suppress("UNCHECKED_CAST")
            return cachedValue as T
        }

    override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    /**
     * Printing reads the field without forcing the computation.
     */
    override fun toString(): String =
        if (cachedValue !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    /**
     * Serializing forces the value and writes it through SerializedLazy instead of this object.
     */
    private fun writeReplace(): Any = SerializedLazy(value)
}
