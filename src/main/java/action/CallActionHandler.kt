/*
 * Action run when a call is over: it closes the call screen that hosts the call. Built by the call
 * screen with kind 19, the code under which the call screen's callers create it.
 */
package action

import android.app.Activity
import java.io.Serializable

class CallActionHandler(private val activity: Activity, private val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
