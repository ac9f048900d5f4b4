/*
 * Entry points that CallScreen's effects and permission launcher call. The permission request,
 * the screen coroutine and the call setup are suspend lambdas (PermissionRequestCoroutine,
 * CallScreenCoroutine, CallSetupCoroutine); each function here builds one from the screen's
 * holders, in the order its constructor takes them, and runs it in the calling effect's scope.
 */
package app.call

import action.CallActionHandler
import android.Manifest
import android.content.Context
import android.os.Handler
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.support.DispatchHolder
import kotlinx.coroutines.CoroutineScope
import org.webrtc.EglBase
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import sound.CallSoundManager

/**
 * Asks for microphone and camera access when it is not granted yet.
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.PermissionRequestEffect(
    permissionsLauncher: ActivityResultLauncher<Array<String>>,
    hasPermissions: MutableState<Boolean>
) {
    (PermissionRequestCoroutine(permissionsLauncher, hasPermissions, null) as suspend CoroutineScope.() -> Unit).invoke(this)
}

/**
 * Result of the permission request: with both permissions granted the call setup can run;
 * otherwise pendingStart gets the pair (microphone refused, camera refused), which makes
 * CallScreenCoroutine end the call and tell the user.
 */
fun handlePermissionsResult(
    result: Map<String, Boolean>,
    hasPermissions: MutableState<Boolean>,
    pendingStart: MutableState<Pair<Boolean, Boolean>?>
) {
    val audioGranted = result[Manifest.permission.RECORD_AUDIO] == true
    val cameraGranted = result[Manifest.permission.CAMERA] == true
    if (audioGranted && cameraGranted) {
        hasPermissions.value = true
    } else {
        pendingStart.value = Pair(!audioGranted, !cameraGranted)
    }
}

/**
 * callerName carries the room id here, as in the rest of CallScreen.
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.CallScreenCoroutine(
    signalingClient: CallSignalingClient,
    callerName: String,
    context: Context,
    pendingStart: MutableState<Pair<Boolean, Boolean>?>,
    mainHandler: Handler,
    isCallFinished: MutableState<Boolean>,
    isConnected: MutableState<Boolean>,
    isIncoming: Boolean,
    chatId: Int,
    profileId: Long,
    callSoundManager: CallSoundManager,
    audioManagerHelper: DispatchHolder,
    webRtcClient: MutableState<WebRtcClient?>,
    callActionHandler: CallActionHandler,
    timeoutRunnable: MutableState<Runnable?>,
    isReconnecting: MutableState<Boolean>,
    durationSeconds: MutableState<Int>,
    callEndedLogged: MutableState<Boolean>
) {
    val body = CallScreenCoroutine(
        signalingClient, callerName, context, pendingStart, mainHandler, isCallFinished, isConnected, isIncoming, chatId,
        profileId, callSoundManager, audioManagerHelper, webRtcClient, callActionHandler, timeoutRunnable, isReconnecting,
        durationSeconds, callEndedLogged, null
    )
    (body as suspend CoroutineScope.() -> Unit).invoke(this)
}

/**
 * callerName carries the room id and userId the name sent with the offer. The remote track holder
 * receives the tracks of the peer connection, and the EGL holder the client's EGL context.
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.CallSetupCoroutine(
    audioManagerHelper: DispatchHolder,
    isIncoming: Boolean,
    callSoundManager: CallSoundManager,
    context: Context,
    webRtcClient: MutableState<WebRtcClient?>,
    callerName: String,
    signalingClient: CallSignalingClient,
    hasPermissions: MutableState<Boolean>,
    mainHandler: Handler,
    isCallFinished: MutableState<Boolean>,
    timeoutRunnable: MutableState<Runnable?>,
    isReconnecting: MutableState<Boolean>,
    callEndedLogged: MutableState<Boolean>,
    statusText: MutableState<String>,
    isConnected: MutableState<Boolean>,
    chatId: Int,
    profileId: Long,
    callActionHandler: CallActionHandler,
    durationSeconds: MutableState<Int>,
    eglBaseContext: MutableState<EglBase.Context?>,
    remoteVideoTrack: MutableState<VideoTrack?>,
    localVideoTrack: MutableState<VideoTrack?>,
    userId: String,
    peerVideoTrack: MutableState<SessionDescription?>
) {
    val body = CallSetupCoroutine(
        audioManagerHelper, isIncoming, callSoundManager, context, webRtcClient, callerName, signalingClient,
        hasPermissions, mainHandler, isCallFinished, timeoutRunnable, isReconnecting, callEndedLogged, statusText,
        isConnected, chatId, profileId, callActionHandler, durationSeconds, remoteVideoTrack, eglBaseContext,
        localVideoTrack, userId, peerVideoTrack, null
    )
    (body as suspend CoroutineScope.() -> Unit).invoke(this)
}
