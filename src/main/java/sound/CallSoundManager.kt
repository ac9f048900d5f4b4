/*
 * Plays the sounds of one call: the device ringtone while an incoming call rings, and the ringback
 * tone pattern while an outgoing call waits for an answer. Both run as coroutines on this manager's
 * own scope; the stop methods end them and release what they hold.
 */
package sound

import android.content.Context
import android.media.Ringtone
import android.media.ToneGenerator
import app.call.RingtonePlayCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CallSoundManager {
    /** Scope of the tone coroutines; it lives as long as this manager. */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Job of the ringback loop started by call setup for an outgoing call. */
    @JvmField
    var job: Job? = null

    /** True while the ringback tone should keep playing; the ringback loop ends once it is false. */
    @JvmField
    var isStarted: Boolean = false

    /** Generator of the ringback tone, created by the ringback loop. */
    @JvmField
    var toneGenerator: ToneGenerator? = null

    /** Ringtone of an incoming call, stored by RingtonePlayCoroutine. */
    @JvmField
    var ringtone: Ringtone? = null

    private var ringtoneJob: Job? = null

    /**
     * Starts the device ringtone for an incoming call.
     */
    @Suppress("UNCHECKED_CAST")
    fun startCallerTone(context: Context) {
        ringtoneJob = scope.launch(block = RingtonePlayCoroutine(this, context, null) as suspend CoroutineScope.() -> Unit)
    }

    fun stopRingtone() {
        ringtoneJob?.cancel()
        ringtoneJob = null
        try {
            ringtone?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ringtone = null
    }

    fun stopRingback() {
        isStarted = false
        job?.cancel()
        job = null
        try {
            toneGenerator?.stopTone()
            toneGenerator?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        toneGenerator = null
    }

    /**
     * Stops both sounds; used when the call ends.
     */
    fun stopAll() {
        stopRingtone()
        stopRingback()
    }
}
