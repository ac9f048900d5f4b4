/*
 * SDP observer for createOffer that sets a successful offer as the local description of the
 * client's active peer connection, with a LocalDescriptionObserver holding the sender. A null
 * description or no active connection results only in logging. Unlike the answer path, it uses the
 * constructor without the extra byte argument.
 */
package app.call;

import android.util.Log;


import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class OfferSdpObserver
    extends SimpleSdpObserver
{
    private final SessionDescriptionSender signaling;
    private final WebRtcClient client;

    public OfferSdpObserver(WebRtcClient client, SessionDescriptionSender signaling) {
        super("createOffer");
        this.client = client;
        this.signaling = signaling;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d("WebRTCClient", "createOffer onCreateSuccess: sdp type=" + (sessionDescription != null ? sessionDescription.type : null));
        if (sessionDescription != null) {
            PeerConnection pc = client.activePeerConnection();
            if (pc != null) {
                pc.setLocalDescription(new LocalDescriptionObserver(client, signaling, sessionDescription), sessionDescription);
            }
        }
    }
}
