/*
 * Drives a call screen that keeps its call state in remembered MutableState holders and passes the
 * same holders to several coroutines started through LaunchedEffect. Each effect is keyed on one
 * of those states, so changing that state cancels its coroutine and starts a new one. endCall
 * tears the call down on the main thread behind a one-time flag. It optionally posts a chat
 * summary, releases sound, audio, signaling and WebRTC, clears the busy flag and may show an ad
 * before notifying the caller. VideoTrackView and setBusyStatus support rendering and the
 * server-side busy flag.
 */
package app.call

import action.CallActionHandler
import ads.IronSourceAds
import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.support.DispatchHolder
import java.util.Locale
import app.ads.AdManager as HttpResultCallback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.webrtc.EglBase
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import sound.CallSoundManager
import th.tortanix.beechat.app.App

/**
 * Every remember holder below survives recomposition but is created fresh each time the screen
 * enters composition.
 */
@Composable
fun CallScreen(
    userId: String,
    chatId: Int,
    profileId: Long,
    callerName: String,
    isIncoming: Boolean,
    callStartTime: Long,
    signalingClient: CallSignalingClient,
    callSoundManager: CallSoundManager,
    audioManagerHelper: DispatchHolder,
    callActionHandler: CallActionHandler
) {
    val context = LocalContext.current
    // The initial status text depends only on isIncoming; later changes come from the coroutines
    // that receive statusText.
    val statusText = remember { mutableStateOf(if (isIncoming) "Incoming Call..." else "Calling...") }
    // endCall sets this flag once and returns early while it stays true; the billing effect below
    // is keyed on it.
    val callEndedLogged = remember { mutableStateOf(false) }
    // Starts with the value of isIncoming, so an incoming call begins with isCaller true.
    val isCaller = remember { mutableStateOf(isIncoming) }
    val localVideoTrack = remember { mutableStateOf<VideoTrack?>(null) }
    val eglBaseContext = remember { mutableStateOf<EglBase.Context?>(null) }
    val remoteVideoTrack = remember { mutableStateOf<VideoTrack?>(null) }
    val isVideoCall = remember { mutableStateOf(false) }
    val isCameraOff = remember { mutableStateOf(false) }
    val isFrontCamera = remember { mutableStateOf(true) }
    val callLayout = remember { mutableStateOf(CallMode.SPLIT) }
    // Shared second counter, read here for durationText and by endCall for the summary text and ad
    // check.
    val durationSeconds = remember { mutableStateOf(0) }

    // Restarts whenever callEndedLogged flips, for example from false to true at hang-up, which
    // cancels the earlier billing run.
    LaunchedEffect(callEndedLogged.value) {
        callBillingLoop(
            isIncoming = isIncoming,
            chatId = chatId,
            context = context,
            isRunning = callEndedLogged,
            durationSeconds = durationSeconds,
            callSoundManager = callSoundManager,
            audioManagerHelper = audioManagerHelper,
            signalingClient = signalingClient,
            roomId = callerName,
            actionHandler = callActionHandler
        )
    }

    // Locale.US keeps ASCII digits; 125 seconds gives "02:05", and minutes are not capped, so 6000
    // seconds gives "100:00".
    val durationText = String.format(
        Locale.US,
        "%02d:%02d",
        durationSeconds.value / 60,
        durationSeconds.value % 60
    )
    val webRtcClient = remember { mutableStateOf<WebRtcClient?>(null) }
    val peerVideoTrack = remember { mutableStateOf<SessionDescription?>(null) }
    // Stays null until some code sets a pair; each new value relaunches CallScreenCoroutine below.
    val pendingStart = remember { mutableStateOf<Pair<Boolean, Boolean>?>(null) }
    // Checked once, when first composed; both microphone and camera must be granted, and later
    // changes arrive only through the launcher result.
    val hasPermissions = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        )
    }
    // The launcher is registered during composition; its result goes to handlePermissionsResult
    // together with hasPermissions and pendingStart.
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        handlePermissionsResult(result, hasPermissions, pendingStart)
    }

    // Keyed on Unit, so it runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        PermissionRequestEffect(permissionsLauncher, hasPermissions)
    }

    val isConnected = remember { mutableStateOf(false) }
    val isCallFinished = remember { mutableStateOf(false) }
    // One main-looper Handler is remembered, so posting, removeCallbacks in endCall and the
    // dispose cleanup all act on the same queue.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    val isReconnecting = remember { mutableStateOf(false) }
    // Holds the runnable currently scheduled on mainHandler, so endCall can remove exactly that
    // one.
    val timeoutRunnable = remember { mutableStateOf<Runnable?>(null) }

    // Drop pending callbacks when the screen leaves composition
    DisposableEffect(Unit) {
        // A null token removes every callback and message this handler has queued.
        onDispose { mainHandler.removeCallbacksAndMessages(null) }
    }

    // Runs once with the initial null and again for each new pair; the previous run is cancelled
    // first.
    LaunchedEffect(pendingStart.value) {
        CallScreenCoroutine(
            signalingClient = signalingClient,
            callerName = callerName,
            context = context,
            pendingStart = pendingStart,
            mainHandler = mainHandler,
            isCallFinished = isCallFinished,
            isConnected = isConnected,
            isIncoming = isIncoming,
            chatId = chatId,
            profileId = profileId,
            callSoundManager = callSoundManager,
            audioManagerHelper = audioManagerHelper,
            webRtcClient = webRtcClient,
            callActionHandler = callActionHandler,
            timeoutRunnable = timeoutRunnable,
            isReconnecting = isReconnecting,
            durationSeconds = durationSeconds,
            callEndedLogged = callEndedLogged
        )
    }

    // Runs at first composition and again whenever hasPermissions changes, for example after the
    // user grants access.
    LaunchedEffect(hasPermissions.value) {
        CallSetupCoroutine(
            audioManagerHelper = audioManagerHelper,
            isIncoming = isIncoming,
            callSoundManager = callSoundManager,
            context = context,
            webRtcClient = webRtcClient,
            callerName = callerName,
            signalingClient = signalingClient,
            hasPermissions = hasPermissions,
            mainHandler = mainHandler,
            isCallFinished = isCallFinished,
            timeoutRunnable = timeoutRunnable,
            isReconnecting = isReconnecting,
            callEndedLogged = callEndedLogged,
            statusText = statusText,
            isConnected = isConnected,
            chatId = chatId,
            profileId = profileId,
            callActionHandler = callActionHandler,
            durationSeconds = durationSeconds,
            eglBaseContext = eglBaseContext,
            remoteVideoTrack = remoteVideoTrack,
            localVideoTrack = localVideoTrack,
            userId = userId,
            peerVideoTrack = peerVideoTrack
        )
    }

    // Keyed on Unit, so state collection starts once per composition and is not restarted by state
    // changes.
    LaunchedEffect(Unit) {
        CollectStateCoroutine(
            signalingClient = signalingClient,
            callSoundManager = callSoundManager,
            context = context,
            webRtcClient = webRtcClient,
            peerVideoTrack = peerVideoTrack,
            isCaller = isCaller,
            statusText = statusText,
            callEndedLogged = callEndedLogged,
            mainHandler = mainHandler,
            isCallFinished = isCallFinished,
            isConnected = isConnected,
            isIncoming = isIncoming,
            chatId = chatId,
            profileId = profileId,
            audioManagerHelper = audioManagerHelper,
            callerName = callerName,
            callActionHandler = callActionHandler,
            timeoutRunnable = timeoutRunnable,
            isReconnecting = isReconnecting,
            durationSeconds = durationSeconds
        )
    }

    // An infinite end x makes the horizontal gradient stretch across the full width of whatever it
    // fills.
    val background = Brush.linearGradient(
        listOf(
            Color(0xFFFFAB00),
            Color(0xFFFD3C7B),
            Color(0xFFF86D62)
        ),
        start = Offset(0f, 0f),
        end = Offset(Float.POSITIVE_INFINITY, 0f)
    )

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color(0xFF16101A)
    ) {
        // Arguments are positional, so their order must match CallScreenContent's parameter list
        // exactly.
        CallScreenBody(
            callStartTime, isCaller, context, mainHandler, isCallFinished, isConnected, isIncoming, chatId, profileId, callSoundManager, audioManagerHelper, signalingClient, callerName, webRtcClient, callActionHandler, timeoutRunnable, isReconnecting, durationSeconds, callEndedLogged, background, callLayout, eglBaseContext, remoteVideoTrack, userId, statusText, durationText, localVideoTrack, isCameraOff, peerVideoTrack, isVideoCall, isFrontCamera
        )
    }
}

/**
 * Ends the call once, whatever thread calls it or how often it is called. Repeated calls only
 * clear the timeout and the reconnecting flag.
 */
fun endCall(
    mainHandler: Handler,
    callEndedLogged: MutableState<Boolean>,
    context: Context,
    loggedRef: MutableState<Boolean>,
    isCaller: Boolean,
    chatId: Int,
    profileId: Long,
    callSoundManager: CallSoundManager,
    audioManagerHelper: DispatchHolder,
    signalingClient: CallSignalingClient,
    callerName: String,
    webRtcRef: MutableState<WebRtcClient?>,
    onCallEnded: () -> Unit,
    timeoutRef: MutableState<Runnable?>,
    reconnectingRef: MutableState<Boolean>,
    durationRef: MutableState<Int>,
    isConnectedRef: MutableState<Boolean>
) {
    // State is only touched on the main thread
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // Re-posts itself with identical arguments and returns, so every state read and write
        // below happens on the main thread.
        mainHandler.post {
            endCall(
                mainHandler, callEndedLogged, context, loggedRef, isCaller, chatId, profileId,
                callSoundManager, audioManagerHelper, signalingClient, callerName, webRtcRef,
                onCallEnded, timeoutRef, reconnectingRef, durationRef, isConnectedRef
            )
        }
        return
    }
    // The timeout is cleared before the ended check, so even a repeated call cancels a pending
    // timeout and resets reconnecting.
    val localTimeout = timeoutRef.value
    if (localTimeout != null) {
        mainHandler.removeCallbacks(localTimeout)
    }
    timeoutRef.value = null
    reconnectingRef.value = false
    // Every later call stops here, so hang-up, resource release and onCallEnded run at most once
    // while the flag stays true.
    if (callEndedLogged.value) return
    callEndedLogged.value = true
    val notificationManager = NotificationManagerCompat.from(context)
    notificationManager.cancel(999)
    // loggedRef is a separate guard that limits the summary message to one send.
    if (!loggedRef.value) {
        loggedRef.value = true
        // Same formatting as durationText, for example 59 seconds gives "00:59".
        val finalDuration = String.format(
            Locale.US,
            "%02d:%02d",
            durationRef.value / 60,
            durationRef.value % 60
        )
        if (!isCaller) {
            val wasConnected = isConnectedRef.value
            // Post a call summary message into the chat
            if (chatId > 0 && profileId > 0 && profileId != App.getInstance().getId()) {
                // The branch follows wasConnected; only an answered call's text includes the duration.
                val msg = if (wasConnected) {
                    "🎥 สิ้นสุดการโทร ($finalDuration)"
                } else {
                    "📵 สายไม่ได้รับ"
                }
                // A new client is created per call and the request is enqueued asynchronously, so
                // endCall does not wait for the server.
                val client = OkHttpClient()
                val body = FormBody.Builder()
                    .add("accountId", App.getInstance().getId().toString())
                    .add("accessToken", App.getInstance().getAccessToken())
                    .add("profileId", profileId.toString())
                    .add("chatId", chatId.toString())
                    .add("messageText", msg)
                    .add("chatFromUserId", App.getInstance().getId().toString())
                    .add("chatToUserId", profileId.toString())
                    .build()
                val request = Request.Builder()
                    .url(App.apiUrl("https://api.messenger.example/api/v2/method/msg.new.inc.php"))
                    .post(body)
                    .build()
                client.newCall(request).enqueue(HttpResultCallback(17))
            }
        }
    }
    // Teardown runs in this order, and clearing webRtcRef means later readers see no client.
    callSoundManager.stopAll()
    audioManagerHelper.stopAudioForCall()
    signalingClient.endCall(callerName)
    webRtcRef.value?.dispose()
    webRtcRef.value = null
    // Sends nothing unless the app reports isReadyCall.
    setBusyStatus(false)
    // Read after teardown; durationRef is not reset here, so the ad check sees the final count.
    val wasConnectedCall = isConnectedRef.value
    val durationSeconds = durationRef.value
    // The ad path needs an Activity; any other Context skips it.
    val activity = context as? Activity
    if (activity != null && wasConnectedCall && App.getInstance().shouldShowCallAd(durationSeconds)) {
        // No ad while the device is locked
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // A missing KeyguardManager counts as unlocked.
        if (keyguardManager == null || !keyguardManager.isKeyguardLocked) {
            // Marked as shown before the presenter is called.
            App.getInstance().setCallAdShown()
            IronSourceAds.showInterstitial(activity, null)
        }
    }
    // Called last, after every teardown step, and only on the first effective call.
    onCallEnded()
}

/**
 * Draws a 52 dp circular button with a label below it; the label also serves as the icon's content
 * description.
 */
@Composable
fun CallActionButton(
    icon: ImageVector,
    label: String,
    isActive: Boolean,
    iconColor: Color = Color.White,
    activeIconColor: Color = Color.Red,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(52.dp)
                .clip(CircleShape)
                .background(backgroundColor)
        ) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = if (isActive) activeIconColor else iconColor
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = label,
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Shows a WebRTC video track in a SurfaceViewRenderer that is created once and reused.
 */
@Composable
fun VideoTrackView(
    track: VideoTrack,
    eglBaseContext: EglBase.Context,
    modifier: Modifier,
    mirror: Boolean = false
) {
    val context = LocalContext.current
    // Created once per composition lifetime, so a new track or EGL context reuses the same
    // renderer.
    val renderer = remember { SurfaceViewRenderer(context) }
    // Keys are track and eglBaseContext, so the effect is rebuilt when either changes; mirror is
    // read only when the effect is created.
    DisposableEffect(track, eglBaseContext, effect = RendererInitEffect(eglBaseContext, renderer, mirror, track))
    // The factory returns the remembered renderer, so AndroidView shows the same instance the
    // effect set up.
    AndroidView(
        factory = VideoRendererFactory(renderer),
        modifier = modifier
    )
}

/**
 * Reports the busy flag as "1" or "0" with the account credentials. It returns early without a
 * request when the app is not ready for calls, and the request is enqueued without waiting.
 */
fun setBusyStatus(isBusy: Boolean) {
    if (!App.getInstance().isReadyCall()) return
    val body = FormBody.Builder()
        .add("accountId", App.getInstance().getId().toString())
        .add("accessToken", App.getInstance().getAccessToken())
        .add("busy", if (isBusy) "1" else "0")
        .build()
    val request = Request.Builder()
        .url(App.apiUrl("https://api.messenger.example/api/v2/method/readycall.busy.inc.php"))
        .post(body)
        .build()
    OkHttpClient().newCall(request).enqueue(HttpResultCallback(18))
}
