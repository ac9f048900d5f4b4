/*
 * Holds the ten values a call screen needs and, when invoked as a composable, passes them
 * unchanged and in the same order to CallScreen, so the call can be deferred until composition.
 */
package app.call

import action.CallActionHandler
import androidx.compose.runtime.Composable
import app.support.DispatchHolder
import sound.CallSoundManager

class CallScreenContent(
    private val sdp: String,
    private val index: Int,
    private val timeoutMillis: Long,
    private val label: String,
    private val enabled: Boolean,
    private val delayMillis: Long,
    private val callback: CallSignalingClient,
    private val session: CallSoundManager,
    private val renderer: DispatchHolder,
    private val theme: CallActionHandler,
) {
    @Composable
    operator fun invoke() {
        CallScreen(sdp, index, timeoutMillis, label, enabled, delayMillis, callback, session, renderer, theme)
    }
}
