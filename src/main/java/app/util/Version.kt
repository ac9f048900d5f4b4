/*
 * Represents only version 1.9.25, packed into one integer so that ordering, equality and hashing
 * all use that number.
 */
package app.util

class Version : Comparable<Version> {

    val code: Int

    init {
        require(1 in 0..0xFF && 9 in 0..0xFF && 25 in 0..0xFF) {
            "Version components are out of range: 1.9.25"
        }
        // 1.9.25 packed as major shl 16 + minor shl 8 + patch
        code = (1 shl 16) + (9 shl 8) + 25
    }

    /**
     * Every instance packs to 67865 (65536 + 2304 + 25), so any two Versions compare as 0 and are
     * equal.
     */
    override fun compareTo(other: Version): Int = this.code - other.code

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Version && this.code == other.code
    }

    override fun hashCode(): Int = code

    override fun toString(): String = "1.9.25"

    companion object {
        val CURRENT = Version()
    }
}
