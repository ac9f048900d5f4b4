/*
 * A shared zero-arity function object that returns null whenever it is invoked.
 */
package app.actions

import kotlin.jvm.internal.Lambda

/** Function without arguments that always returns null. */
class NullFunction(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val INSTANCE = NullFunction(0)
    }
}
