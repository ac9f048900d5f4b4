/*
 * A shared two-arity function object that ignores the holder argument and returns the second value
 * as given.
 */
package app.actions

import androidx.compose.runtime.saveable.SaverScope
import kotlin.jvm.internal.Lambda

/** Two-argument function that returns its second argument. */
class SecondArgFunction(arity: Int) : Lambda<Any?>(arity), (SaverScope?, Any?) -> Any? {
    override fun invoke(p1: SaverScope?, p2: Any?): Any? = p2

    companion object {
        @JvmField
        val INSTANCE = SecondArgFunction(2)
    }
}
