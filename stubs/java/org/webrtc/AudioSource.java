// Stand-in for WebRTC (org.webrtc), which is not served: the microphone source of an audio track.
// The stand-in is a device without real media.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    public void dispose() {
    }
}
