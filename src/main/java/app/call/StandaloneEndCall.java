/*
 * Socket event listener that, when fired, joins a room and sends an end-call message for it, then
 * runs a completion task on the given handler. On success the task runs 2000 ms later, and if
 * either emit throws it runs at once.
 */
package app.call;

import android.os.Handler;
import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

public final class StandaloneEndCall
    implements Emitter.Listener
{
    private final String roomId;
    private final Socket socket;
    private final Handler handler;
    private final Runnable endCallback;

    public StandaloneEndCall(String roomId, Socket socket, Handler handler, Runnable endCallback) {
        this.roomId = roomId;
        this.socket = socket;
        this.handler = handler;
        this.endCallback = endCallback;
    }

    @Override
    public final void call(Object... args) {
        String roomIdLoc = roomId;
        Socket socketLoc = socket;
        Handler handlerLoc = handler;
        Runnable endCallLoc = endCallback;
        try {
            Log.d("CallSignalingClient", "Standalone end-call for room: ".concat(roomIdLoc));
            // The room is joined first and the end message sent second, both on the same socket
            // and for the same room id. The join passes the bare string, while end-call wraps it
            // in a JSON object under "roomId".
            Object[] joinArgs = new Object[1];
            joinArgs[0] = roomIdLoc;
            socketLoc.emit("join-room", joinArgs);
            JSONObject obj = new JSONObject();
            obj.put("roomId", roomIdLoc);
            Object[] endArgs = new Object[1];
            endArgs[0] = obj;
            socketLoc.emit("end-call", endArgs);
            // The completion task always runs exactly once per call: it is posted with a delay
            // here, or posted immediately from the catch block.
            handlerLoc.postDelayed(endCallLoc, 2000L);
        } catch (Exception e) {
            Log.e("CallSignalingClient", "Standalone end-call emit error", e);
            handlerLoc.post(endCallLoc);
        }
    }
}
