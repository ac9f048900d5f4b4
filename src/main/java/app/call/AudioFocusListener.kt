/*
 * Audio focus listener of a call; focus changes are only logged, the call keeps its audio setup.
 */
package app.call

import android.media.AudioManager
import android.util.Log

class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d("AudioManagerHelper", "Audio focus changed: $focusChange")
    }
}
