/*
 * Computes a value once, on first access, and caches it in a volatile field. Reads first check
 * without locking and take the lock only while the value is missing, so later reads skip locking.
 * Serialization writes the computed value through SerializedLazy, which forces it first.
 */
package app.util

import java.io.Serializable

class SynchronizedLazy<out T>(initializer: () -> T) : Lazy<T>,
    Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE

    /**
     * The lock is the instance itself, so outside code that synchronizes on this object shares the
     * same lock.
     */
    private val lock = this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // The value is checked again inside the lock because another thread may have
                // finished computing it while this one waited.
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, _value stays UNINITIALIZED_VALUE and the
                    // initializer is kept, so the next access tries again.
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    // Dropping the initializer after success releases whatever it captured.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    /**
     * Checks the field directly, so printing never triggers the computation.
     */
    override fun toString(): String =
        if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = SerializedLazy(value)
}
