/*
 * Packs three unrelated deferred actions into one invokable object, where a kind number picks the
 * branch and four untyped slots hold its arguments. Kind 0 creates an SDP answer on the current
 * WebRTC client, kind 1 starts a call after any needed permissions, and kind 2 resets an animation
 * state when its bounds change. Each constructor fixes the kind and the slot order, and invoke
 * casts the slots back by position, so the two must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.call

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import org.webrtc.MediaConstraints
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.InfiniteTransition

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
        remoteCallback: CallSignalingClient,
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
        animationState: InfiniteTransition.TransitionAnimationState<Any?, *>,
        targetValue: Number,
        animationSpec: AnimationSpec<Any?>,
    ) : this(2, initialValue, animationState, animationSpec, targetValue)

    override fun invoke() {
        when (kind) {
            // Answers the pending offer
            0 -> {
                Log.d("CallActivity", "[Call] Creating answer SDP for acceptCall...")
                // The client is read at invoke time rather than at construction, so a cleared
                // state skips the answer entirely.
                val webRtcClient = (first as MutableState<WebRtcClient?>).value ?: return
                val callback2 = SessionDescriptionSender(
                    second as String,
                    third as CallSignalingClient,
                    fourth as String,
                    1,
                )
                Log.d("WebRTCClient", "createAnswer started: peerConnection exists=${webRtcClient.peerConnection != null}")
                // Local media starts before the peer-connection check, so it runs even when no
                // answer is then created.
                webRtcClient.startLocalMedia()
                val mediaConstraints = MediaConstraints()
                mediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                mediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
                if (webRtcClient.peerConnection == null) {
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
                } else {
                    // A null context or a non-zero result from either check requests both
                    // permissions together, and this branch leaves startCall unchanged.
                    val context = second as Context?
                    if (context == null || ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != 0 || ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                        (fourth as ActivityResultLauncher<Array<String>>).launch(arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA"))
                    } else {
                        mutableState.value = true
                    }
                }
            }
            // Restarts the animation when its bounds change
            else -> {
                val animationState = second as InfiniteTransition.TransitionAnimationState<Any?, *>
                val initialValue = first as Number
                val targetValue = fourth as Number
                // These are compared with equals, so an Int 1 and a Double 1.0 count as different
                // and trigger a reset.
                if (initialValue != animationState.initialValue || targetValue != animationState.targetValue) {
                    // Stores both bounds and the spec, builds a new animation from them, and
                    // marks the state unfinished and the transition for a restart.
                    animationState.updateValues(initialValue, targetValue, third as AnimationSpec<Any?>)
                }
            }
        }
    }
}
