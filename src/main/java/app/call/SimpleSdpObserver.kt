/*
 * Base of the call's SDP observers: every callback only logs under the tag given at construction,
 * and subclasses override the callbacks they act on.
 */
package app.call

import android.util.Log
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

open class SimpleSdpObserver(private val tag: String) : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
        Log.d("SimpleSdpObserver", "[$tag] onCreateSuccess")
    }

    override fun onSetSuccess() {
        Log.d("SimpleSdpObserver", "[$tag] onSetSuccess")
    }

    override fun onCreateFailure(error: String?) {
        Log.e("SimpleSdpObserver", "[$tag] onCreateFailure: $error")
    }

    override fun onSetFailure(error: String?) {
        Log.e("SimpleSdpObserver", "[$tag] onSetFailure: $error")
    }
}
