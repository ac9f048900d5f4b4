/*
 * Wraps the WebRTC machinery for one call. The constructor builds a factory on a private EGL
 * context. The owner assigns peerConnection, which then receives remote descriptions, ICE server
 * settings and the local audio and camera tracks. startLocalMedia creates the tracks from the
 * factory and adds them to the connection only if one is present, so the connection should be set
 * before it runs. dispose tears everything down once, on the main thread, in dependency order, and
 * from that moment activePeerConnection hides the connection from every other method.
 */
package app.call

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

class WebRtcClient(
    private val context: Context,
    observer: CallPeerObserver
) {
    /**
     * Root EGL context shared by both codec factories, the capture texture helper and every
     * renderer registered against eglBaseContext; dispose releases it last.
     */
    private val rootEglBase: EglBase = EglBase.create()
    @JvmField
    val eglBaseContext: EglBase.Context = rootEglBase.eglBaseContext

    /**
     * Read by the owner to create the connection; dispose releases and clears it.
     */
    @JvmField
    var peerConnectionFactory: PeerConnectionFactory? = null
    /**
     * This class never assigns a connection here; the owner sets it, and dispose clears it.
     */
    @JvmField
    var peerConnection: PeerConnection? = null

    /**
     * Remote candidates that arrived before the remote description; RemoteDescriptionObserver
     * adds them to the connection once that description is set.
     */
    val iceCandidates = ArrayList<IceCandidate>()

    @JvmField
    var localAudioTrack: AudioTrack? = null
    @JvmField
    var localVideoTrack: VideoTrack? = null

    /**
     * These capture resources are created by startLocalMedia and stay null when no camera is
     * found; dispose releases and clears each one.
     */
    var videoCapturer: CameraVideoCapturer? = null
        private set
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var localVideoSource: VideoSource? = null
    private var audioSource: AudioSource? = null

    var isStarted: Boolean = false
    /**
     * Ensures teardown runs only once; startLocalMedia and activePeerConnection also read it, so
     * nothing new is attached after teardown begins.
     */
    private val isDisposed = AtomicBoolean(false)

    init {
        Log.d("WebRTCClient", "initPeerConnectionFactory started")

        // 1. 初始化工厂
        val initializationOptions =
            PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions()
        // Process-wide initialization must happen before the builder below is used; the audio
        // module gets hardware echo cancellation and noise suppression, and the local reference is
        // released as soon as the factory has been built with it.
        PeerConnectionFactory.initialize(initializationOptions)

        // 2. 創建音訊設備模組
        val audioDeviceModule =
            JavaAudioDeviceModule.builder(context)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .createAudioDeviceModule()

        // 3. 創建 Factory
        peerConnectionFactory = PeerConnectionFactory.builder()
            .setAudioDeviceModule(audioDeviceModule) // 注入音訊模組
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBaseContext))
            .setOptions(PeerConnectionFactory.Options())
            .createPeerConnectionFactory()

        // 4. 釋放 audioDeviceModule
        audioDeviceModule.release()

        Log.d("WebRTCClient", "initPeerConnectionFactory finished")
    }

    /**
     * When called off the main thread, this re-posts itself to the main looper and returns at
     * once, so teardown always runs on the main thread and the caller never waits for it.
     */
    fun dispose() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            android.os.Handler(Looper.getMainLooper())
                .post { dispose() }
            return
        }
        // Only the first main-thread run gets past this check; repeated calls, including several
        // posted from background threads, just log.
        if (!isDisposed.compareAndSet(false, true)) {
            Log.d("WebRTCClient", "WebRTCClient already disposed")
            return
        }
        Log.d("WebRTCClient", "dispose started")
        // 0. Clear renderers associated with this EglBase context
        // CallRegistry maps each renderer that RendererInitEffect set up to its EGL context.
        @Suppress("UNCHECKED_CAST")
        val renderers = CallRegistry.registry as MutableMap<SurfaceViewRenderer, EglBase.Context>
        // Only renderers registered with this client's EGL context are released; filterValues
        // returns a separate map, so removing registry entries inside the loop does not disturb
        // the iteration.
        val contextRenderers = renderers.filterValues { it == eglBaseContext }
        for (renderer in contextRenderers.keys.toList()) {
            try {
                renderer.release()
            } catch (e: Exception) {
                Log.e("RendererRegistry", "Error releasing renderer", e)
            }
            // The entry is removed even when release throws, so a failing renderer is not tried
            // again.
            renderers.remove(renderer)
        }
        // 1. 先停止捕獲並釋放 capturer
        try { videoCapturer?.stopCapture() } catch (t: Throwable) { Log.e("WebRTCClient","Error in stopCapture",t) }
        // Each release has its own try block, so one failing step never skips the rest; capture is
        // stopped just above, before the capturer is disposed.
        try { videoCapturer?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in videoCapturer.dispose",t) }
        videoCapturer = null

        // 2. 先釋放 PeerConnection
        val pc = peerConnection
        // The field is cleared before dispose is called, so later readers never reach a disposed
        // connection; pc keeps the old value for the track check below.
        peerConnection = null
        try { pc?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in peerConnection.dispose",t) }

        // 3. 再釋放 source/helper
        try { audioSource?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in audioSource.dispose",t) }
        audioSource = null
        try { localVideoSource?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in localVideoSource.dispose",t) }
        localVideoSource = null
        try { surfaceTextureHelper?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in surfaceTextureHelper.dispose",t) }
        surfaceTextureHelper = null

        // 4. 若沒有 peerConnection，手動釋放 track
        if (pc == null) {
            // The tracks are disposed here only when no connection existed; when one did, they are
            // simply dropped after the connection's dispose above.
            try { localAudioTrack?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in localAudioTrack.dispose",t) }
            try { localVideoTrack?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in localVideoTrack.dispose",t) }
        }
        // Both track fields are cleared in either case; a later startLocalMedia call still returns
        // early because isDisposed is set.
        localAudioTrack = null
        localVideoTrack = null

        // 5. 釋放 factory
        try { peerConnectionFactory?.dispose() } catch (t: Throwable) { Log.e("WebRTCClient","Error in peerConnectionFactory.dispose",t) }
        // The factory is released only after the connection, sources and tracks made from it, and
        // the EGL base just after it, since the helper, renderers and codec factories were built
        // on its context.
        peerConnectionFactory = null

        // 6. 最後釋放 EGL
        try { rootEglBase.release() } catch (t: Throwable) { Log.e("WebRTCClient","Error in rootEglBase.release",t) }

        Log.d("WebRTCClient", "dispose finished")
    }


    /**
     * Passes a remote offer or answer to the connection, together with an observer that receives
     * this client, the description and onComplete. If there is no connection, or dispose has
     * begun, nothing is set and onComplete is not called from here.
     */
    fun handleRemoteDescription(desc: SessionDescription, onComplete: () -> Unit) {
        val type = desc.type
        Log.d(
            "WebRTCClient",
            "onRemoteSessionReceived type: " + type + ", peerConnection exists=" + (peerConnection != null)
        )
        if (peerConnection == null) {
            Log.e("WebRTCClient", "onRemoteSessionReceived Error: peerConnection is NULL!")
            return
        }
        // This goes through activePeerConnection so that a description arriving after dispose has
        // begun is dropped, even though the null check above passed.
        activePeerConnection()?.setRemoteDescription(
            RemoteDescriptionObserver(this, desc, onComplete),
            desc
        )
    }

    /**
     * Returns null from the moment dispose sets isDisposed, which happens before the field itself
     * is cleared; every attach path in this class uses it.
     */
    fun activePeerConnection(): PeerConnection? =
        peerConnection.takeUnless { isDisposed.get() }

    fun applyCustomIceServers(customStunServers: ArrayList<PeerConnection.IceServer>) {
        val iceServers = customStunServers
        // An empty list returns before anything is built, which leaves the current configuration
        // untouched. Otherwise the new configuration uses Unified Plan, allows all transport types
        // and keeps gathering candidates as the network changes.
        if (iceServers.isEmpty()) return
        Log.d("WebRTCClient", "setCustomIceServers count: " + iceServers.size)

        // 建構 RTCConfiguration
        val config = PeerConnection.RTCConfiguration(iceServers)
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        config.iceTransportsType = PeerConnection.IceTransportsType.ALL
        config.continualGatheringPolicy =
            PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY

        // 更新 PeerConnection 設定
        val success =
            activePeerConnection()?.setConfiguration(config)
                ?: false
        // success is false both when setConfiguration rejects the configuration and when there is
        // no active connection.
        Log.d("WebRTCClient", "setCustomIceServers result: $success")
    }

    /**
     * Creates the microphone track, then a camera track if a camera exists, and adds each under
     * stream id ARDAMS. Without a connection the tracks are still created and capture still
     * starts, but nothing is attached.
     */
    fun startLocalMedia() {
        if (isDisposed.get()) return
        // localAudioTrack acts as the started flag: a second call returns before any source,
        // capturer or track is created again.
        if (localAudioTrack != null) {
            Log.d("WebRTCClient", "startLocalMedia: Already initialized")
            return
        }
        Log.d(
            "WebRTCClient",
            "startLocalMedia started: peerConnection exists=" + (peerConnection != null)
        )

        // --- 音訊部分 ---
        audioSource = peerConnectionFactory?.createAudioSource(MediaConstraints())
        localAudioTrack =
            peerConnectionFactory?.createAudioTrack("ARDAMSa0", audioSource)
        localAudioTrack?.setEnabled(true)
        // addTrack is skipped, and the sender is null, when there is no active connection; the
        // result is only logged.
        val audioSender = activePeerConnection()?.addTrack(localAudioTrack, listOf("ARDAMS"))
        Log.d("WebRTCClient", "AudioTrack added to PeerConnection: " + (audioSender != null))

        // 優先使用前鏡頭，沒有時改用其他鏡頭
        val enumerator = Camera2Enumerator(context)
        val deviceNames = enumerator.deviceNames
        var capturer: CameraVideoCapturer? = null
        // A front camera wins. The second loop runs only when no front camera was found and takes
        // the first other camera. With no cameras at all, capturer stays null and the call carries
        // audio only.
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                capturer = enumerator.createCapturer(deviceName, null)
                break
            }
        }
        if (capturer == null) {
            for (deviceName in deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    capturer = enumerator.createCapturer(deviceName, null)
                    break
                }
            }
        }
        videoCapturer = capturer
        if (capturer != null) {
            // Camera frames arrive as textures on this helper's thread, which is created on the
            // root EGL context.
            surfaceTextureHelper =
                SurfaceTextureHelper.create("CaptureThread", eglBaseContext)
            localVideoSource = peerConnectionFactory?.createVideoSource(capturer.isScreencast)
            // initialize must come before startCapture: it connects the capturer to the helper and
            // to the video source's observer, which receives the frames.
            capturer.initialize(
                surfaceTextureHelper,
                context,
                localVideoSource?.getCapturerObserver()
            )
            // Requests 1024x768 at 30 fps; the camera capturer picks the closest format it
            // supports.
            capturer.startCapture(1024, 768, 30)
            localVideoTrack =
                peerConnectionFactory?.createVideoTrack("ARDAMSv0", localVideoSource)
            localVideoTrack?.setEnabled(true)
            val sender = activePeerConnection()?.addTrack(localVideoTrack, listOf("ARDAMS"))
            Log.d(
                "WebRTCClient",
                "VideoTrack added to PeerConnection: " + (sender != null)
            )
        }
    }
}
