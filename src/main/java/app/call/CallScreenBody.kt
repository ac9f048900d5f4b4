/*
 * Content of the call screen, drawn inside CallScreen's Surface: an options button for another
 * user's call, the two video tiles arranged by the current CallMode, and a rounded control bar.
 * Tapping a tile switches the arrangement through CallModeAction: SPLIT stacks the remote tile over
 * the local one, REMOTE shows the remote feed large with a local thumbnail, LOCAL the reverse. A
 * tile shows its video only when it has a track (and, for the remote one, the call is connected,
 * for the local one the camera is on); otherwise it shows the name and status or "Camera Off".
 * Every holder is the one CallScreen owns, so each action here acts on the shared call state.
 */
package app.call

import action.CallActionHandler
import android.content.Context
import android.os.Handler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.DispatchHolder
import org.webrtc.EglBase
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import sound.CallSoundManager
import th.tortanix.beechat.R
import th.tortanix.beechat.app.App

private val TileColor = Color(0xFF24182B)
private val TileShape = RoundedCornerShape(24.dp)
private val ThumbShape = RoundedCornerShape(16.dp)

/**
 * Parameters come in CallScreen's order. reportUserId is the profile the options dialog reports
 * or blocks; incomingPending is true while an incoming call waits to be accepted; callEndedLogged
 * is endCall's one-time guard for the call summary, and isConnected the flag set once media flows.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun CallScreenBody(
    reportUserId: Long,
    incomingPending: MutableState<Boolean>,
    context: Context,
    mainHandler: Handler,
    isCallFinished: MutableState<Boolean>,
    callEndedLogged: MutableState<Boolean>,
    isIncoming: Boolean,
    chatId: Int,
    profileId: Long,
    callSoundManager: CallSoundManager,
    audioManagerHelper: DispatchHolder,
    signalingClient: CallSignalingClient,
    roomId: String,
    webRtcClient: MutableState<WebRtcClient?>,
    callActionHandler: CallActionHandler,
    timeoutRunnable: MutableState<Runnable?>,
    isReconnecting: MutableState<Boolean>,
    durationSeconds: MutableState<Int>,
    isConnected: MutableState<Boolean>,
    borderBrush: Brush,
    callLayout: MutableState<CallMode>,
    eglBaseContext: MutableState<EglBase.Context?>,
    remoteVideoTrack: MutableState<VideoTrack?>,
    userName: String,
    statusText: MutableState<String>,
    durationText: String,
    localVideoTrack: MutableState<VideoTrack?>,
    isCameraOff: MutableState<Boolean>,
    pendingOffer: MutableState<SessionDescription?>,
    isMicMuted: MutableState<Boolean>,
    isSpeakerOn: MutableState<Boolean>
) {
    val layoutState = callLayout as MutableState<Any?>
    // Ends the call with the same holders every other path passes to endCall
    val endCallAction = CallEndAction(
        mainHandler, isCallFinished, context, callEndedLogged, isIncoming, chatId, profileId, callSoundManager,
        audioManagerHelper, signalingClient, roomId, webRtcClient, callActionHandler, timeoutRunnable, isReconnecting,
        durationSeconds, isConnected, 0
    )
    val remoteTrack = remoteVideoTrack.value
    val localTrack = localVideoTrack.value
    val egl = eglBaseContext.value
    val showRemote = remoteTrack != null && egl != null && isConnected.value
    val showLocal = localTrack != null && egl != null && !isCameraOff.value
    // The local camera's picture, or "Camera Off" in the given text size when there is none
    val localVideo: @Composable (Int) -> Unit = { offTextSize ->
        if (showLocal) VideoTrackView(localTrack!!, egl!!, Modifier.fillMaxSize(), mirror = true) else CameraOff(offTextSize)
    }
    val reconnecting = stringResource(R.string.call_reconnecting)
    // Under the name: reconnecting first, then the running time once connected, else the status
    val statusLine = if (isReconnecting.value) {
        reconnecting
    } else if (isConnected.value) {
        durationText
    } else {
        statusText.value
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The options button is only shown for another user's call, and not while it still rings
        if (reportUserId > 0L && reportUserId != App.getInstance().getId() && !incomingPending.value) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                val showOptions = ShowCallOptionsDialogAction(
                    context, reportUserId, mainHandler, isCallFinished, callEndedLogged, isIncoming, chatId, profileId,
                    callSoundManager, audioManagerHelper, signalingClient, roomId, webRtcClient, callActionHandler,
                    timeoutRunnable, isReconnecting, durationSeconds, isConnected
                )
                TextButton(onClick = { showOptions() }) {
                    Text(stringResource(R.string.call_options_title), color = Color.White)
                }
            }
        }
        Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when (callLayout.value) {
                CallMode.SPLIT -> {
                    Box(modifier = Modifier.fillMaxWidth().weight(1f).tile(borderBrush, TileShape, CallModeAction(layoutState, 0))) {
                        if (showRemote) {
                            VideoTrackView(remoteTrack!!, egl!!, Modifier.fillMaxSize())
                        } else {
                            NameAndStatus(userName, statusText.value)
                        }
                        NameLabel(userName, statusLine)
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Box(modifier = Modifier.fillMaxWidth().weight(1f).tile(borderBrush, TileShape, CallModeAction(layoutState, 1))) {
                        localVideo(16)
                        Text(
                            "You",
                            modifier = Modifier.align(Alignment.TopStart).padding(16.dp),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                CallMode.REMOTE -> {
                    Box(modifier = Modifier.fillMaxSize().tile(borderBrush, TileShape, CallModeAction(layoutState, 2))) {
                        if (showRemote) {
                            VideoTrackView(remoteTrack!!, egl!!, Modifier.fillMaxSize())
                        } else {
                            NameAndStatus(userName, statusText.value)
                        }
                        NameLabel(userName, statusLine)
                        Thumbnail(CallModeAction(layoutState, 3), "You") {
                            localVideo(12)
                        }
                    }
                }
                CallMode.LOCAL -> {
                    Box(modifier = Modifier.fillMaxSize().tile(borderBrush, TileShape, CallModeAction(layoutState, 4))) {
                        localVideo(16)
                        Text(
                            "You",
                            modifier = Modifier.align(Alignment.TopStart).padding(16.dp),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Thumbnail(CallModeAction(layoutState, 5), userName) {
                            if (showRemote) {
                                VideoTrackView(remoteTrack!!, egl!!, Modifier.fillMaxSize())
                            } else {
                                Text(userName, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            shape = RoundedCornerShape(28.dp),
            color = Color(0xCC1F1528),
            tonalElevation = 8.dp,
            border = BorderStroke(1.dp, SolidColor(Color(0x33FFAB00)))
        ) {
            CallControls(
                incomingPending, context, callSoundManager, audioManagerHelper, webRtcClient, pendingOffer,
                statusText, roomId, signalingClient, userName, isMicMuted, isCameraOff, isSpeakerOn, endCallAction
            )
        }
    }
}

/**
 * Control bar: accept and decline while an incoming call rings; otherwise microphone, camera,
 * camera switch, speaker and hang-up. The toggles flip their holder and apply it to the client's
 * local tracks or to the audio route.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun CallControls(
    incomingPending: MutableState<Boolean>,
    context: Context,
    callSoundManager: CallSoundManager,
    audioManagerHelper: DispatchHolder,
    webRtcClient: MutableState<WebRtcClient?>,
    pendingOffer: MutableState<SessionDescription?>,
    statusText: MutableState<String>,
    roomId: String,
    signalingClient: CallSignalingClient,
    userName: String,
    isMicMuted: MutableState<Boolean>,
    isCameraOff: MutableState<Boolean>,
    isSpeakerOn: MutableState<Boolean>,
    endCallAction: CallEndAction
) {
    val buttonBackground = Color.White.copy(alpha = 0.15f)
    val hangUpBackground = Color(0xFFE53935)
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (incomingPending.value) {
            val accept = AcceptCallAction(
                callSoundManager, context, pendingOffer, statusText, incomingPending, webRtcClient, roomId,
                signalingClient, userName
            )
            CallActionButton(Icons.Filled.Call, "Accept", false, backgroundColor = Color(0xFF43A047), onClick = accept)
            CallActionButton(Icons.Filled.CallEnd, "Decline", false, backgroundColor = hangUpBackground, onClick = { endCallAction() })
        } else {
            val toggleMic = TrackToggleAction(webRtcClient, isMicMuted, 1)
            val toggleCamera = TrackToggleAction(webRtcClient, isCameraOff, 2)
            val switchCamera = CallModeAction(webRtcClient as MutableState<Any?>, 6)
            CallActionButton(
                if (isMicMuted.value) Icons.Filled.MicOff else Icons.Filled.Mic,
                "Mute", isMicMuted.value, backgroundColor = buttonBackground, onClick = { toggleMic() }
            )
            CallActionButton(
                if (isCameraOff.value) Icons.Filled.VideocamOff else Icons.Filled.Videocam,
                "Camera", isCameraOff.value, backgroundColor = buttonBackground, onClick = { toggleCamera() }
            )
            CallActionButton(Icons.Filled.Cameraswitch, "Flip", false, backgroundColor = buttonBackground, onClick = switchCamera)
            CallActionButton(
                if (isSpeakerOn.value) Icons.Filled.VolumeUp else Icons.Filled.VolumeOff,
                "Speaker", !isSpeakerOn.value, backgroundColor = buttonBackground,
                onClick = {
                    isSpeakerOn.value = !isSpeakerOn.value
                    audioManagerHelper.setSpeakerphone(isSpeakerOn.value)
                }
            )
            CallActionButton(Icons.Filled.CallEnd, "End", false, backgroundColor = hangUpBackground, onClick = { endCallAction() })
        }
    }
}

/** Tile frame: rounded, filled, bordered with the screen's brush, and tappable. */
private fun Modifier.tile(borderBrush: Brush, shape: RoundedCornerShape, onClick: () -> Unit): Modifier =
    clip(shape).background(TileColor).border(2.dp, borderBrush, shape).clickable(onClick = onClick)

/** Name and status centred in a tile whose remote video is not shown. */
@Composable
private fun NameAndStatus(userName: String, status: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(userName, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        Text(status, color = Color(0xFFFFAB00), fontSize = 16.sp)
    }
}

/** Name with the status line, over the top-left corner of the remote tile. */
@Composable
private fun BoxScope.NameLabel(userName: String, statusLine: String) {
    Column(modifier = Modifier.align(Alignment.TopStart).padding(16.dp)) {
        Text(userName, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(4.dp))
        Text(statusLine, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
    }
}

@Composable
private fun CameraOff(textSize: Int) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("Camera Off", color = Color.White.copy(alpha = 0.6f), fontSize = textSize.sp)
    }
}

/** 110 by 160 dp thumbnail in the top-right corner of the large tile, with its label. */
@Composable
private fun BoxScope.Thumbnail(onClick: () -> Unit, label: String, content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(16.dp)
            .size(110.dp, 160.dp)
            .tile(SolidColor(Color.White.copy(alpha = 0.6f)), ThumbShape, onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
        Text(
            label,
            modifier = Modifier.align(Alignment.TopStart).padding(8.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
