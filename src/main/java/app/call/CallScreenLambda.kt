/*
 * Provides the call screen as a composable lambda of arity two that Compose can take as content.
 * Each call either skips or renders CallScreen with the stored call parameters and the activity's
 * signaling, sound and audio helpers.
 */
package app.call

import action.CallActionHandler
import androidx.compose.runtime.Composable
import th.tortanix.beechat.call.CallActivity

class CallScreenLambda(
    private val roomId: String,
    private val callType: Int,
    private val timeoutMillis: Long,
    private val callerName: String,
    private val isIncoming: Boolean,
    private val startTime: Long,
    private val activity: CallActivity
) {
    /**
     * With changed = 2, 2 and 0xb gives 2, so the group is skipped when the composer allows it;
     * with changed = 3 the result is 3 and CallScreen runs again.
     */
    @Composable
    operator fun invoke() {
            // A new CallActionHandler is built on every call that is not skipped.
            CallScreen(
                callerName,
                callType,
                timeoutMillis,
                roomId,
                isIncoming,
                startTime,
                activity.signalingClient,
                activity.callSoundManager,
                activity.audioManagerHelper,
                CallActionHandler(activity, 19),
            )
    }
}
