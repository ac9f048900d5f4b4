// Stand-in for WebRTC (org.webrtc), which is not served: a camera or remote video track. The
// stand-in is a device without real media: sinks are kept but receive no frames.
package org.webrtc;

import java.util.LinkedHashSet;
import java.util.Set;

public class VideoTrack extends MediaStreamTrack {
    private final Set<VideoSink> sinks = new LinkedHashSet<>();

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public void dispose() {
        sinks.clear();
        super.dispose();
    }
}
