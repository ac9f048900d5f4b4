// Stand-in for WebRTC (org.webrtc), which is not served: a connection to a call peer. The stand-in
// is a device without real media: offers and answers describe a session with no media lines, the
// descriptions and signaling state are kept as WebRTC keeps them. ICE reports CONNECTED once both
// descriptions are set, as on a network that lets the peers reach each other at once; a test can
// drop the connection with setIceConnectionState, as a network would.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeerConnection {
    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_REMOTE_OFFER,
        CLOSED
    }

    // The states that callers tell apart.
    public enum IceConnectionState {
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED
    }

    // Never reported here, since no candidates are gathered.
    public enum IceGatheringState {
    }

    public enum SdpSemantics {
        UNIFIED_PLAN
    }

    public enum IceTransportsType {
        ALL
    }

    public enum ContinualGatheringPolicy {
        GATHER_ONCE,
        GATHER_CONTINUALLY
    }

    /** Told about the connection's state, its candidates and what the peer sends. */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public static class RTCConfiguration {
        private final List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final long sessionId = new Random().nextLong() & Long.MAX_VALUE;
    private final List<RtpSender> senders = new ArrayList<>();
    private RTCConfiguration configuration;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState;

    /** The connections made and not yet disposed, oldest first. */
    private static final List<PeerConnection> OPEN = new CopyOnWriteArrayList<>();

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
        OPEN.add(this);
    }

    /** The connections made and not yet disposed, oldest first: what a test drops. */
    public static List<PeerConnection> openConnections() {
        return Collections.unmodifiableList(OPEN);
    }

    /** Moves ICE to state and tells the observer, as a network that drops or fails would. */
    public void setIceConnectionState(IceConnectionState state) {
        if (signalingState == SignalingState.CLOSED || state == iceConnectionState) return;
        iceConnectionState = state;
        observer.onIceConnectionChange(state);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public boolean setConfiguration(RTCConfiguration config) {
        if (signalingState == SignalingState.CLOSED) return false;
        configuration = config;
        return true;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sessionWithoutMedia()));
    }

    /** An answer needs the peer's offer to be set first, as in WebRTC. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sessionWithoutMedia()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = sdp.type == SessionDescription.Type.OFFER
                ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
        if (!applyDescription(sdpObserver, sdp, next)) return;
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        connectWhenNegotiated();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = sdp.type == SessionDescription.Type.OFFER
                ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE;
        if (!applyDescription(sdpObserver, sdp, next)) return;
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        connectWhenNegotiated();
    }

    /** A candidate is accepted only once the peer's description is set, as in WebRTC. */
    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteDescription != null && signalingState != SignalingState.CLOSED;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (signalingState == SignalingState.CLOSED) return null;
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public List<RtpSender> getSenders() {
        return Collections.unmodifiableList(new ArrayList<>(senders));
    }

    public void dispose() {
        if (signalingState == SignalingState.CLOSED) return;
        signalingState = SignalingState.CLOSED;
        senders.clear();
        OPEN.remove(this);
    }

    /** Once an offer and its answer are both set, the peers reach each other. */
    private void connectWhenNegotiated() {
        if (localDescription != null && remoteDescription != null && signalingState == SignalingState.STABLE) {
            setIceConnectionState(IceConnectionState.CONNECTED);
        }
    }

    private boolean applyDescription(SdpObserver sdpObserver, SessionDescription sdp, SignalingState next) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onSetFailure("Called in wrong state: CLOSED");
            return false;
        }
        if (next != signalingState) {
            signalingState = next;
            observer.onSignalingChange(next);
        }
        return true;
    }

    private String sessionWithoutMedia() {
        return "v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n";
    }

    /** A STUN or TURN server: its URLs and, for TURN, the user name and password. */
    public static class IceServer {
        private final List<String> urls;
        private final String username;
        private final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = new ArrayList<>(urls);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }
}
