// Stand-in for WebRTC (org.webrtc), which is not served: the tracks a peer sends under one stream
// id. The stand-in is a device without real media, so no remote stream ever arrives.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    private MediaStream() {
    }
}
