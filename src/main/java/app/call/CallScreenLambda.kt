/*
 * Provides the call screen as a composable lambda of arity two that Compose can take as content.
 * Each call either skips or renders CallScreen with the stored call parameters and the activity's
 * signaling, sound and audio helpers.
 */
package app.call

import actions.CallActionHandler
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import th.tortanix.beechat.call.CallActivity

class CallScreenLambda(
    private val roomId: String,
    private val callType: Int,
    private val timeoutMillis: Long,
    private val callerName: String,
    private val isIncoming: Boolean,
    private val startTime: Long,
    private val activity: CallActivity
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * With changed = 2, 2 and 0xb gives 2, so the group is skipped when the composer allows it;
     * with changed = 3 the result is 3 and CallScreen runs again.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when nothing has changed
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A new CallActionHandler is built on every call that is not skipped.
            CallScreen(
                roomId,
                callType,
                timeoutMillis,
                callerName,
                isIncoming,
                startTime,
                activity.signalingClient,
                activity.callSoundManager,
                activity.audioManagerHelper,
                CallActionHandler(activity, 19),
                composer,
                0x9200000
            )
        }
    }
}
