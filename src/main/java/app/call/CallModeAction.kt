/*
 * Maps a fixed case index to a write on a shared Compose state: indices 0 to 5 pick a CallMode, 6
 * switches the camera of the client stored there, and any other index writes false.
 */
package app.call

import androidx.compose.runtime.MutableState

class CallModeAction(
    private val state: MutableState<Any?>,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> state.value = CallMode.REMOTE
            1 -> state.value = CallMode.LOCAL
            2 -> state.value = CallMode.SPLIT
            3 -> state.value = CallMode.LOCAL
            4 -> state.value = CallMode.SPLIT
            5 -> state.value = CallMode.REMOTE
            6 -> (state.value as WebRtcClient?)?.videoCapturer?.switchCamera(null)
            else -> state.value = false
        }
    }
}
