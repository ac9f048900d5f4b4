/*
 * Packs three unrelated deferred actions into one invokable object, where a kind number picks the
 * branch and four untyped slots hold its arguments. Kind 0 creates an SDP answer on the current
 * WebRTC client, kind 1 starts a call after any needed permissions, and kind 2 resets an animation
 * state when its bounds change. Each constructor fixes the kind and the slot order, and invoke
 * casts the slots back by position, so the two must change together.
 */
package app.call

import W0.k_2
import a.a_2
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import org.webrtc.MediaConstraints
import v.N_2
import v.y_2
import v.z_2

class CallTask private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : () -> Unit {

    constructor(
        peerSessionState: MutableState<WebRtcClient?>,
        callId: String,
        remoteCallback: ChangePasswordResponseListener,
        remoteId: String,
    ) : this(0, peerSessionState, callId, remoteCallback, remoteId)

    /**
     * The slot order here is callType, context, startCall, launcher, not the parameter order, and
     * kind 1 reads them by that position.
     */
    constructor(
        context: Context?,
        permissionLauncher: ActivityResultLauncher<Array<String>>,
        callType: MutableState<String>,
        startCall: MutableState<Boolean>,
    ) : this(1, callType, context, startCall, permissionLauncher)

    /**
     * The slots become initialValue, animationState, animationSpec, targetValue, so animationSpec
     * sits third and targetValue fourth.
     */
    constructor(
        initialValue: Number,
        animationState: z_2,
        targetValue: Number,
        animationSpec: y_2,
    ) : this(2, initialValue, animationState, animationSpec, targetValue)

    override fun invoke() {
        when (kind) {
            // Answers the pending offer
            0 -> {
                Log.d("CallActivity", "[Call] Creating answer SDP for acceptCall...")
                // The client is read at invoke time rather than at construction, so a cleared
                // state skips the answer entirely.
                val webRtcClient = (first as MutableState<WebRtcClient?>).value ?: return
                val callback2 = SessionCallback(
                    second as String,
                    third as ChangePasswordResponseListener,
                    fourth as String,
                    1,
                )
                Log.d("WebRTCClient", "createAnswer started: peerConnection exists=${webRtcClient.getPeerConnection() != null}")
                // Local media starts before the peer-connection check, so it runs even when no
                // answer is then created.
                webRtcClient.startLocalMedia()
                val mediaConstraints = MediaConstraints()
                mediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                mediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
                if (webRtcClient.getPeerConnection() == null) {
                    Log.e("WebRTCClient", "createAnswer Error: peerConnection is NULL!")
                } else {
                    webRtcClient.activePeerConnection()?.createAnswer(AnswerSdpObserver(webRtcClient, callback2), mediaConstraints)
                }
            }
            // Starts the call, requesting audio and camera permissions for video calls first
            1 -> {
                val isVideo = (first as MutableState<String>).value == "video"
                val mutableState = third as MutableState<Boolean>
                // Any call type other than exactly "video", such as "audio" or "Video", starts the
                // call at once without a permission check.
                if (!isVideo) {
                    mutableState.value = true
                } else if (a_2.o0(second as Context?)) {
                    // A null context or a non-zero result from either check requests both
                    // permissions together, and this branch leaves startCall unchanged.
                    val context = second as Context?
                    if (context == null || k_2.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != 0 || k_2.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                        (fourth as ActivityResultLauncher<Array<String>>).launch(arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA"))
                    } else {
                        mutableState.value = true
                    }
                }
            }
            // Restarts the animation when its bounds change
            else -> {
                val animationState = second as z_2
                val initialValue = first as Number
                val targetValue = fourth as Number
                // These are compared with equals, so an Int 1 and a Double 1.0 count as different
                // and trigger a reset.
                if (initialValue != animationState.a || targetValue != animationState.b) {
                    animationState.a = initialValue
                    animationState.b = targetValue
                    val animationSpec = third as y_2
                    val transition = animationState.i
                    animationState.e = N_2(animationSpec, animationState.c, initialValue, targetValue as Comparable<*>, null)
                    transition.b.value = true
                    animationState.f = false
                    animationState.g = true
                }
            }
        }
    }
}
