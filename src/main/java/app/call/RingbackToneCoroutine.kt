/*
 * Builds a coroutine body that plays a ringback pattern on the voice-call stream for as long as
 * the coroutine is active and the holder's isRinging flag stays true.
 */
package app.call

import android.media.ToneGenerator
import sound.CallSoundManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

fun ringbackToneCoroutine(toneHolder: CallSoundManager): suspend CoroutineScope.() -> Unit = {
    try {
        // The generator is stored on the holder, replacing any earlier reference, at volume 100.
        toneHolder.toneGenerator = ToneGenerator(android.media.AudioManager.STREAM_VOICE_CALL, 100)
        
        // Pattern: 2 seconds of tone, 4 seconds of silence
        while (isActive && toneHolder.isStarted) {
            toneHolder.toneGenerator?.startTone(ToneGenerator.TONE_SUP_RINGTONE)
            
            delay(2000L) // Let the tone play for 2 seconds
            toneHolder.toneGenerator?.stopTone()
            
            delay(4000L) // Wait 4 seconds before repeating
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
