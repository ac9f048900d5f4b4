// Stand-in for WebRTC (org.webrtc), which is not served: an audio or video track. The stand-in is a
// device without real media: a track carries no samples or frames, it only keeps its id, kind,
// whether it is enabled and whether it is disposed.
package org.webrtc;

public class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    private final String id;
    private final String kind;
    private boolean disposed;
    private boolean enabled = true;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String kind() {
        return kind;
    }

    /** Switches the track on or off (a muted microphone, a camera turned off); false once the track is disposed. */
    public boolean setEnabled(boolean enable) {
        if (disposed) return false;
        enabled = enable;
        return true;
    }

    public boolean enabled() {
        return enabled;
    }

    public void dispose() {
        disposed = true;
    }
}
