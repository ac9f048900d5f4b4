/*
 * Logs socket trouble: kind 0 logs a connect error with its first argument, or a placeholder when
 * none arrive, and any other kind logs a disconnect. No state changes.
 */
package app.call

import android.util.Log
import io.socket.emitter.Emitter

class SocketErrorListener(private val kind: Int) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        when (kind) {
            0 -> {
                val errorStr = if (args.isEmpty()) "Unknown error" else args[0]
                Log.e("CallSignalingClient", "Socket Connect Error: $errorStr")
            }
            else -> {
                Log.d("CallSignalingClient", "Socket Disconnected")
            }
        }
    }
}
