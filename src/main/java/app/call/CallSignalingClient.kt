/*
 * Holds the signaling socket, publishes incoming signaling events as a SharedFlow, and sends
 * join-room and end-call messages. The socket must be assigned from outside before
 * registerSocketListeners or joinRoom, which do nothing while it is null. The registered
 * SignalEventListener instances write into candidateChannel and pendingOffer. The companion opens
 * a separate short-lived socket that sends end-call without a client instance, bounded by a
 * ten-second timeout.
 */
package app.call

import android.os.Handler
import android.os.Looper
import android.util.Log
import io.socket.client.IO
import io.socket.client.Socket
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class CallSignalingClient {
    @JvmField
    var socket: Socket? = null
    
    /**
     * With no replay, events emitted while nothing collects are lost, and tryEmit returns false
     * once the 64 extra slots are full.
     */
    val candidateChannel = MutableSharedFlow<SignalingEvent>(extraBufferCapacity = 64)
    val candidateFlow = candidateChannel.asSharedFlow()
    
    /**
     * Offer SDP of the latest incoming call: set by incoming-call, and cleared by call-ended,
     * user-busy and endCall.
     */
    @JvmField
    var pendingOffer: String? = null

    fun joinRoom(roomId: String) {
        Log.d("CallSignalingClient", "Joining room: $roomId")
        socket?.emit("join-room", roomId)
    }

    fun endCall(roomId: String) {
        try {
            // Cleared before sending, so the offer is gone even if the emit below throws.
            pendingOffer = null
            val msg = JSONObject().apply { put("roomId", roomId) }
            socket?.emit("end-call", msg)
        } catch (e: Exception) {
            Log.e("CallSignalingClient", "Error sending end-call", e)
        }
    }

    fun registerSocketListeners() {
        val sock = socket ?: return
        
        // Each integer must match a branch in SignalEventListener.call; ice-candidate's 4 reaches
        // its else branch.
        sock.on("incoming-call", SignalEventListener(this@CallSignalingClient, 2))
        sock.on("call-accepted", SignalEventListener(this@CallSignalingClient, 3))
        sock.on("ice-candidate", SignalEventListener(this@CallSignalingClient, 4))
        sock.on("call-ended", SignalEventListener(this@CallSignalingClient, 0))
        sock.on("user-busy", SignalEventListener(this@CallSignalingClient, 1))
    }

    companion object {
        /** Address of the signaling server that every call socket connects to. */
        const val SIGNALING_URL = "https://signal.example"

        @Volatile
        private var instance: CallSignalingClient? = null

        @JvmStatic
        fun sendEndCallStandalone(roomId: String) {
            val mainHandler = Handler(Looper.getMainLooper())
            // Guards finishTask so the disconnect runs at most once, whichever comes first:
            // connect error, disconnect, the timeout or an exception.
            val timeoutNotified = AtomicBoolean(false)
            
            // Using Ref for socket so we can access it inside the timeout handler
            val socketRef = Ref.ObjectRef<Socket?>()
            
            // Example: a connect error at 2 s posts this and disconnects; when the 10 s timeout
            // fires it again, compareAndSet fails and nothing happens.
            val finishTask = Runnable {
                if (timeoutNotified.compareAndSet(false, true)) {
                    try {
                        socketRef.element?.disconnect()
                    } catch (e: Exception) {}
                }
            }

            try {
                val options = IO.Options().apply {
                    reconnection = true
                    forceNew = false
                    timeout = 10000L
                    transports = arrayOf("websocket", "polling")
                }
                
                val socket = IO.socket(th.tortanix.beechat.app.App.apiUrl(SIGNALING_URL), options)
                // Stored before any listener or timeout can run finishTask, so the disconnect has
                // a socket to act on.
                socketRef.element = socket

                socket.on("connect", StandaloneEndCall(roomId, socket, mainHandler, finishTask))
                socket.on("connect_error", SocketCallback(0, mainHandler, finishTask))
                socket.on("disconnect", SocketCallback(1, mainHandler, finishTask))

                // Global timeout for the standalone attempt
                mainHandler.postDelayed(finishTask, 10000L)

                // Opens the connection on the socket's event thread
                socket.connect()
            } catch (e: Exception) {
                Log.e("CallSignalingClient", "Error sending standalone end-call", e)
                // If creation threw, socketRef may still be null, and the safe call then skips the
                // disconnect.
                finishTask.run()
            }
        }
    }
}
