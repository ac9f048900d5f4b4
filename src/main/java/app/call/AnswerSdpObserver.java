/*
 * SDP observer for createAnswer that sets the created answer as the local description of the
 * client's active peer connection. The signaling sender is handed to a LocalDescriptionObserver
 * for that step. A null description or a missing peer connection leaves only the log line.
 */
package app.call;

import android.util.Log;


import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class AnswerSdpObserver
    extends SimpleSdpObserver
{
    private final SessionDescriptionSender signaling;
    private final WebRtcClient client;

    public AnswerSdpObserver(WebRtcClient client, SessionDescriptionSender signaling) {
        super("createAnswer");
        this.client = client;
        this.signaling = signaling;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d("WebRTCClient", "createAnswer onCreateSuccess: sdp type=" + (sessionDescription != null ? sessionDescription.type : null));
        if (sessionDescription != null) {
            PeerConnection pc = client.activePeerConnection();
            if (pc != null) {
                pc.setLocalDescription(new LocalDescriptionObserver(client, signaling, sessionDescription, (byte) 0), sessionDescription);
            }
        }
    }
}
