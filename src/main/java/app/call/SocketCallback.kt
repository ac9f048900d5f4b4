/*
 * Shared listener whose kind decides what target and payload must be. Kind 0 (connect error) logs
 * and posts the finish task to the handler, and kind 1 (disconnect) posts it silently. Any other
 * kind treats target as the client and payload as a room id to join. A mismatched pairing throws
 * ClassCastException.
 */
package app.call

import android.os.Handler
import android.util.Log
import io.socket.emitter.Emitter

class SocketCallback(private val kind: Int, private val target: Any?, private val payload: Any?) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        when (kind) {
            0 -> {
                val mainHandler = target as Handler
                val finishTask = payload as Runnable
                Log.e("CallSignalingClient", "Standalone end-call connect error")
                mainHandler.post(finishTask)
            }
            1 -> {
                (target as Handler).post(payload as Runnable)
            }
            else -> {
                 val client = target as CallSignalingClient
                 val roomId = payload as String
                 val socket = client.socket
                 Log.d("CallSignalingClient", "Socket Connected! ID: ${socket?.id()} Joining room: $roomId")
                 client.joinRoom(roomId)
            }
        }
    }
}
