/*
 * A shared one-arity function object that returns whatever it is given.
 */
package app.actions

import kotlin.jvm.internal.Lambda

/** One-argument function that returns its argument unchanged. */
class IdentityFunction(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = p1

    companion object {
        @JvmField
        val INSTANCE = IdentityFunction(1)
    }
}
