/*
 * Wraps a thrown exception so it can be stored and serialized, and equality, hash and text all
 * follow that exception.
 */
package app.util

import java.io.Serializable

class Failure(
    val exception: Throwable
) : Serializable {
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
}
