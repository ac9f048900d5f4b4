/*
 * Shared pieces of the lazy classes in this package: the marker their value field holds until the
 * first computation, and the already-computed Lazy that they are serialized as.
 */
package app.util

import java.io.Serializable

internal object UNINITIALIZED_VALUE

class SerializedLazy<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
