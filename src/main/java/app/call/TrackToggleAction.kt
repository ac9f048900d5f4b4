/*
 * Bundles three UI actions behind one zero-argument function, chosen by kind: 0 marks the remote
 * answer as applied, 1 toggles the microphone, and any other value toggles the camera. The two
 * state holders are untyped, and each action casts them to the types it expects.
 */
package app.call

import androidx.compose.runtime.MutableState
import android.util.Log

class TrackToggleAction(private val trackHolder: MutableState<*>, private val isTrackEnabled: MutableState<*>, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                onAnswerSet()
                return Unit
            }
            1 -> {
                onMuteToggle()
                return Unit
            }
            else -> {
                onCameraSwitch()
                return Unit
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    fun onAnswerSet() {
        Log.d("CallActivity", "[SignalingEvent] Remote answer session set successfully!")
        // For this action the first state is the connected flag and the second the call status
        (trackHolder as MutableState<Boolean>).value = true
        (isTrackEnabled as MutableState<String>).value = "Connected"
    }
    @Suppress("UNCHECKED_CAST")
    fun onMuteToggle() {
        val enabledState = isTrackEnabled as MutableState<Boolean>
        // The flag reads as an off-state: after flipping, true disables the local audio track and
        // false enables it; with no client yet, only the flag changes.
        enabledState.value = !enabledState.value
        (trackHolder.value as WebRtcClient?)?.let {
            val boolean = enabledState.value
            it.localAudioTrack?.setEnabled(!boolean)
        }
    }
    @Suppress("UNCHECKED_CAST")
    fun onCameraSwitch() {
        val enabledState = isTrackEnabled as MutableState<Boolean>
        enabledState.value = !enabledState.value
        (trackHolder.value as WebRtcClient?)?.let {
            val bl = enabledState.value
            it.localVideoTrack?.setEnabled(!bl)
        }
    }
}
