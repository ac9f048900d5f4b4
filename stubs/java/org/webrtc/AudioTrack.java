// Stand-in for WebRTC (org.webrtc), which is not served: a microphone track. The stand-in is a
// device without real media, so no sound is captured.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
