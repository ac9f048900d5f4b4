/*
 * Wraps any value as a result, where a Failure marks an error and anything else counts as success.
 */
package app.util

import java.io.Serializable

@JvmInline
value class Result(
    val value: Any?
) : Serializable {

    companion object {
        /**
         * Gives the wrapped exception only for a Failure. Any other value, including null, gives
         * null.
         */
        fun exceptionOrNull(value: Any?): Throwable? = when (value) {
            is Failure -> value.exception
            else -> null
        }
    }

    override fun toString(): String = when (value) {
        is Failure -> value.toString()
        else -> "Success($value)"
    }
}
