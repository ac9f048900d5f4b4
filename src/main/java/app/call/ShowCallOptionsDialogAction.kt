/*
 * Shows the in-call options dialog when invoked. It prepares a CallEndAction from the captured
 * call state and builds a list of five items from string resources. It then hands the end action
 * to BlockUserListener, together with the context and startTime, and that listener handles the
 * item choice.
 */
package app.call

import androidx.compose.runtime.MutableState
import sound.CallSoundManager
import action.CallActionHandler
import app.support.DispatchHolder
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import org.webrtc.VideoTrack

class ShowCallOptionsDialogAction(private val context: Context, private val startTime: Long, private val mainHandler: Handler, private val isCallFinished: MutableState<Boolean>, private val callEndedLogged: MutableState<Boolean>, private val isCaller: Boolean, private val retryCount: Int, private val timeoutValue: Long, private val callSoundManager: CallSoundManager, private val audioManagerHelper: DispatchHolder, private val signalingClient: CallSignalingClient, private val roomId: String, private val webRTCClientRef: MutableState<WebRtcClient?>, private val webRTCClient: CallActionHandler, private val reconnectTimeoutRef: MutableState<Runnable?>, private val isReconnecting: MutableState<Boolean>, private val remoteTrackRef: MutableState<Int>, private val isConnected: MutableState<Boolean>) : () -> Any? {
    override fun invoke(): Any? {
        onClick()
        return Unit
    }
    fun onClick() {
        // The end action is built before the dialog is shown, but because it holds shared state
        // references, it still reads their current values when an item finally triggers it.
        val fix = CallEndAction(mainHandler, isCallFinished, context, callEndedLogged, isCaller, retryCount, timeoutValue, callSoundManager, audioManagerHelper, signalingClient, roomId, webRTCClientRef, webRTCClient, reconnectTimeoutRef, isReconnecting, remoteTrackRef, isConnected, 0)
        val array = arrayOf<CharSequence>(context.getString(2131952206), context.getString(2131952207), context.getString(2131952208), context.getString(2131952209), context.getString(2131951837))
        // The cancel button has a null listener, so pressing it only dismisses the dialog without
        // ending the call.
        AlertDialog.Builder(context).setTitle(2131951840).setItems(array, BlockUserListener(context, startTime, fix)).setNegativeButton(android.R.string.cancel, null as DialogInterface.OnClickListener?).show()
    }
}
