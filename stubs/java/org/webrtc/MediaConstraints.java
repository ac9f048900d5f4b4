// Stand-in for WebRTC (org.webrtc), which is not served: key/value constraints passed when creating
// an offer, an answer or a source. The stand-in has no real media, so it only keeps them.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
}
