/*
 * Holds two untyped values as a serializable pair that prints as (first, second).
 */
package app.util

import java.io.Serializable

data class Pair2 (
    val first: Any?,
    val second: Any?
): Serializable {
    override fun toString(): String = "($first, $second)"
}
