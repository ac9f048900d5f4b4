/*
 * Suspend lambda that performs call setup once permissions are granted. It puts audio into
 * communication mode and requests focus, and starts a tone. It then builds a WebRtcClient with a
 * CallPeerObserver for peer events, creates the peer connection, requests TURN credentials and
 * starts local media. Next it connects or reuses the signaling socket. Finally it either creates
 * an offer or publishes the pending offer SDP. The shared MutableState holders carry the client,
 * EGL context, local video track and offer to other code. Without permissions nothing happens, and
 * the body never suspends.
 */
package app.call;

import action.CallActionHandler;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;
import io.socket.client.IO;
import app.net.JsonApiRequest;
import androidx.compose.runtime.MutableState;
import io.socket.client.Socket;
import io.socket.thread.EventThread;
import kotlin.coroutines.EmptyCoroutineContext;
import sound.CallSoundManager;
import app.support.DispatchHolder;
import app.ui2.CallbackDispatcher2;
import app.ui2.DispatchingCallback;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

import th.tortanix.beechat.app.App;

public final class CallSetupCoroutine
    extends SuspendLambda
    implements Function2<Object, Object, Object>
{
    /**
     * Every field is captured once and passed on unchanged. isIncoming selects the tone and
     * whether an offer is created, and targetId is used only for the caller's
     * SessionDescriptionSender.
     */
    private final DispatchHolder audioHelper;
    private final boolean isIncoming;
    private final CallSoundManager scopeHolder;
    private final Context context;
    private final MutableState clientFlow;
    private final MutableState permissionsFlow;
    private final MutableState offerFlow;
    private final String roomId;
    private final CallSignalingClient signalingRoom;
    private final Handler handler;
    private final MutableState callStateFlow;
    private final MutableState speakerFlow;
    private final MutableState remoteFlow;
    private final MutableState localFlow;
    private final MutableState iceFlow;
    private final CallActionHandler permissionsState;
    private final MutableState answerFlow;
    private final MutableState cameraFlow;
    private final String targetId;
    private final MutableState statusFlow;
    private final MutableState videoFlow;
    private final MutableState offerSdpFlow;
    private final int callType;
    private final long startTime;

    /**
     * Parameter order differs from field order, and create must repeat this exact order. Swapping
     * two MutableState arguments would still compile without any error.
     */
    public CallSetupCoroutine(
            DispatchHolder audioHelper,
            boolean isIncoming,
            CallSoundManager scopeHolder,
            Context context,
            MutableState clientFlow,
            String roomId,
            CallSignalingClient signalingRoom,
            MutableState permissionsFlow,
            Handler handler,
            MutableState callStateFlow,
            MutableState speakerFlow,
            MutableState remoteFlow,
            MutableState localFlow,
            MutableState offerFlow,
            MutableState iceFlow,
            int callType,
            long startTime,
            CallActionHandler permissionsState,
            MutableState answerFlow,
            MutableState cameraFlow,
            MutableState statusFlow,
            MutableState videoFlow,
            String targetId,
            MutableState offerSdpFlow,
            Continuation completion) {
        super(2, completion);
        this.audioHelper = audioHelper;
        this.isIncoming = isIncoming;
        this.scopeHolder = scopeHolder;
        this.context = context;
        this.clientFlow = clientFlow;
        this.roomId = roomId;
        this.signalingRoom = signalingRoom;
        this.permissionsFlow = permissionsFlow;
        this.handler = handler;
        this.callStateFlow = callStateFlow;
        this.speakerFlow = speakerFlow;
        this.remoteFlow = remoteFlow;
        this.localFlow = localFlow;
        this.offerFlow = offerFlow;
        this.iceFlow = iceFlow;
        this.callType = callType;
        this.startTime = startTime;
        this.permissionsState = permissionsState;
        this.answerFlow = answerFlow;
        this.cameraFlow = cameraFlow;
        this.statusFlow = statusFlow;
        this.videoFlow = videoFlow;
        this.targetId = targetId;
        this.offerSdpFlow = offerSdpFlow;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CallSetupCoroutine(
                audioHelper,
                isIncoming,
                scopeHolder,
                context,
                clientFlow,
                roomId,
                signalingRoom,
                permissionsFlow,
                handler,
                callStateFlow,
                speakerFlow,
                remoteFlow,
                localFlow,
                offerFlow,
                iceFlow,
                callType,
                startTime,
                permissionsState,
                answerFlow,
                cameraFlow,
                statusFlow,
                videoFlow,
                targetId,
                offerSdpFlow,
                completion
        );
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((CallSetupCoroutine) create((CoroutineScope) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended =
                CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Unboxing requires the permissions holder to contain a non-null Boolean. When it is
        // false, the whole setup is skipped and the run ends with Unit; nothing here retries once
        // permission arrives later.
        boolean permissionsGranted = ((Boolean) permissionsFlow.getValue()).booleanValue();
        if (permissionsGranted) {
            CallPeerObserver callbackImpl;
            CallSignalingClient signaling;
            Log.d("CallActivity", "[Call] Permissions granted. Initializing WebRTC call setup...");
            DispatchHolder audioHelper = this.audioHelper;
            // audioHelper.primary is cast to AudioManager. The AudioFocusRequest is stored in
            // audioHelper.secondary, so it stays reachable through the helper after this run.
            AudioManager audioManager = (AudioManager) audioHelper.primary;
            // Audio setup failures are logged and swallowed. The call then continues with only the
            // part of the audio setup that ran before the exception.
            try {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setMicrophoneMute(false);
                AudioAttributes callAttrs =
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build();
                // Focus is requested as AUDIOFOCUS_GAIN for voice communication, with delayed gain
                // allowed, so it may be granted later rather than refused. The result of
                // requestAudioFocus is not checked.
                audioHelper.secondary =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(callAttrs)
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(new AudioFocusListener())
                                .build();
                AudioFocusRequest request = (AudioFocusRequest) audioHelper.secondary;
                if (request != null) {
                    audioManager.requestAudioFocus(request);
                }
                // Speakerphone is turned on for every call at this point, and the log reports that
                // same value.
                boolean speakerOn =
                        true;
                audioHelper.setSpeakerphone(speakerOn);
                Log.d(
                        "AudioManagerHelper",
                        "Audio started for call. Mode: " +
                                "MODE_IN_COMMUNICATION" +
                                ", Speaker: " +
                                speakerOn
                );
            } catch (Exception e) {
                Log.e("AudioManagerHelper", "Error starting audio for call", e);
            }

            CallSoundManager scopeHolder;
            // An incoming call starts the caller tone with the context. Otherwise a
            // RingbackToneCoroutine is launched on the manager's scope and its job stored in
            // scopeHolder.job. isStarted is set before the launch, so a second run does not start
            // a second job.
            if (isIncoming) {
                scopeHolder = this.scopeHolder;
                Context ctx = this.context;
                scopeHolder.startCallerTone(ctx);
            } else {
                scopeHolder = this.scopeHolder;
                if (!scopeHolder.isStarted) {
                    scopeHolder.isStarted = true;
                    scopeHolder.job = BuildersKt.launch(
                            scopeHolder.scope,
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            RingbackToneCoroutineKt.ringbackToneCoroutine(scopeHolder)
                    );
                }
            }
            // The observer receives the same holders, handler and audio helper as this coroutine,
            // so anything it changes is seen through those same holders.
            signaling = signalingRoom;
            String roomId = this.roomId;
            Handler handler = this.handler;
            MutableState callStateFlow = this.callStateFlow;
            CallSoundManager scopeHolder2 = this.scopeHolder;
            MutableState speakerFlow = this.speakerFlow;
            MutableState remoteFlow = this.remoteFlow;
            MutableState localFlow = this.localFlow;
            MutableState offerFlow = this.offerFlow;
            Context context = this.context;
            MutableState iceFlow = this.iceFlow;
            boolean isIncoming = this.isIncoming;
            int callType = this.callType;
            long startTime = this.startTime;
            DispatchHolder audioHelper2 = this.audioHelper;
            MutableState clientFlow = this.clientFlow;
            CallActionHandler permissionsState = this.permissionsState;
            MutableState answerFlow = this.answerFlow;
            MutableState cameraFlow = this.cameraFlow;
            callbackImpl = new CallPeerObserver(signaling, roomId, handler, callStateFlow, scopeHolder2, speakerFlow, remoteFlow, localFlow, offerFlow, context, iceFlow, isIncoming, callType, startTime, audioHelper2, clientFlow, permissionsState, answerFlow, cameraFlow);
            WebRtcClient client;
            // The client is published through clientFlow and its EGL context through statusFlow
            // before any peer connection exists. Readers may therefore see a client whose
            // peerConnection is still null.
            client = new WebRtcClient(context, callbackImpl);
            this.clientFlow.setValue(client);
            statusFlow.setValue(client.eglBaseContext);
            Log.d("CallActivity", "[Call] Creating initial PeerConnection with default STUN...");
            PeerConnectionFactory factory;
            PeerConnection peer;
            PeerConnection.RTCConfiguration config;
            AudioTrack localAudioTrack;
            VideoTrack localVideoTrack;
            Log.d("WebRTCClient", "createPeerConnection started");
            // The initial configuration lists two STUN servers only. Unified plan, all transport
            // types and continual gathering are set before creation, because the configuration
            // takes effect when the connection is created.
            config = new PeerConnection.RTCConfiguration(CollectionsKt.listOf(new PeerConnection.IceServer[]{PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer(), PeerConnection.IceServer.builder("stun:relay.example:3478").createIceServer()}));
            config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
            config.iceTransportsType = PeerConnection.IceTransportsType.ALL;
            config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            factory = client.peerConnectionFactory;
            // A null factory leaves peerConnection null, and the track and offer steps below check
            // for that instead of throwing.
            client.peerConnection = factory != null ? factory.createPeerConnection(config, callbackImpl) : null;
            // Tracks are added only if the client already holds them at this point. Each track is
            // added with its own addTrack call under the stream id ARDAMS.
            localAudioTrack = client.localAudioTrack;
            if (localAudioTrack != null && (peer = client.activePeerConnection()) != null) {
                peer.addTrack(localAudioTrack, CollectionsKt.listOf("ARDAMS"));
            }
            localVideoTrack = client.localVideoTrack;
            if (localVideoTrack != null && (peer = client.activePeerConnection()) != null) {
                peer.addTrack(localVideoTrack, CollectionsKt.listOf("ARDAMS"));
            }
            Log.d("WebRTCClient", "createPeerConnection result: " + (client.peerConnection != null));
            Log.d("CallActivity", "[API] Sending request for TURN credentials to https://api.example/api/v2/method/call.getCredentials.inc.php...");
            // The request carries the app's account id as a string plus its access token. Success
            // goes to a DispatchingCallback built with the client, and errors go to a
            // CallbackDispatcher2. It is queued on the app's request queue, so setup continues
            // without waiting for the reply.
            HashMap params = MapsKt.hashMapOf(new Pair[]{new Pair("accountId", String.valueOf(App.getInstance().getId())), new Pair("accessToken", App.getInstance().getAccessToken())});
            DispatchingCallback listener = new DispatchingCallback(client, 11);
            CallbackDispatcher2 errorListener = new CallbackDispatcher2(17);
            JsonApiRequest request = new JsonApiRequest(1, "https://api.example/api/v2/method/call.getCredentials.inc.php", params, listener, errorListener);
            App.getInstance().addToRequestQueue(request);
            Log.d("CallActivity", "[Call] Starting local camera and audio tracks...");
            // Local media starts after the credentials request is queued and before the socket
            // work. The local video track is then published through videoFlow, and may be null if
            // none was created.
            client.startLocalMedia();
            videoFlow.setValue(client.localVideoTrack);
            Log.d("CallActivity", "[Signaling] Connecting to signaling server for room: " + this.roomId + "...");
            CallSignalingClient signaling2;
            String roomId2 = this.roomId;
            signaling2 = this.signalingRoom;
            // An already connected socket is reused and only joins the room. A null or
            // disconnected socket is replaced by a new one.
            Socket existingSocket = signaling2.socket;
            if (existingSocket != null && existingSocket.connected()) {
                signaling2.joinRoom(roomId2);
            } else {
                if (existingSocket != null) {
                    existingSocket.off();
                    existingSocket.close();
                }
                try {
                    // The new socket uses forceNew and reconnection, and tries websocket before
                    // polling. The connect listener, given the signaling client and room id, is
                    // attached before the socket starts. connect_error and disconnect get status
                    // listeners, and registerSocketListeners adds the remaining handlers.
                    IO.Options options = new IO.Options();
                    options.forceNew = true;
                    options.reconnection = true;
                    options.transports = new String[]{"websocket", "polling"};
                    (signaling2.socket = IO.socket(App.apiUrl(CallSignalingClient.SIGNALING_URL), options)).on("connect", new SocketCallback(2, signaling2, roomId2));
                    Socket errorEmitter = signaling2.socket;
                    if (errorEmitter != null) {
                        errorEmitter.on("connect_error", new SocketErrorListener(0));
                    }
                    Socket disconnectEmitter = signaling2.socket;
                    if (disconnectEmitter != null) {
                        disconnectEmitter.on("disconnect", new SocketErrorListener(1));
                    }
                    signaling2.registerSocketListeners();
                    Socket connectSocket = signaling2.socket;
                    if (connectSocket != null) {
                        // Connecting is posted to the event loop as a SocketTask, so this run
                        // returns before the socket is connected. Errors while building the socket
                        // are only logged.
                        EventThread.exec(connectSocket::connect);
                    }
                } catch (Exception e) {
                    Log.e("CallSignalingClient", "Socket connection error", e);
                }
            }
            // The caller builds a SessionDescriptionSender for targetId and creates an offer that
            // asks to receive both audio and video. OfferSdpObserver then sets that offer as the
            // local description.
            if (!this.isIncoming) {
                Log.d("CallActivity", "[Call] Creating WebRTC offer for caller...");
                SessionDescriptionSender sender = new SessionDescriptionSender(this.roomId, this.signalingRoom, this.targetId, 0);
                Log.d("WebRTCClient", "createOffer started: peerConnection exists=" + (client.peerConnection != null));
                client.startLocalMedia();
                MediaConstraints constraints = new MediaConstraints();
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

                // With no peer connection, the problem is only logged and no offer is created, and
                // nothing retries.
                if (client.peerConnection == null) {
                    Log.e("WebRTCClient", "createOffer Error: peerConnection is NULL!");
                } else {
                    PeerConnection pc = client.activePeerConnection();
                    if (pc != null) {
                        pc.createOffer(new OfferSdpObserver(client, sender), constraints);
                    }
                }
            } else {
                // For an incoming call no offer is created here. A non-empty pendingOfferSdp is
                // wrapped as an OFFER and published through offerSdpFlow, while a null or empty
                // one leaves the holder unchanged.
                String str = this.signalingRoom.pendingOffer;
                Log.d("CallActivity", "[Call] Incoming call. pendingOfferSdp exists? " + !(str == null || str.length() == 0));
                if (str != null && str.length() != 0) {
                    this.offerSdpFlow.setValue(new SessionDescription(SessionDescription.Type.OFFER, str));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
