// Stand-in for WebRTC (org.webrtc.audio), which is not served: the module that records and plays
// call audio. The stand-in is a device without real media, so nothing is recorded or played.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule {
    private JavaAudioDeviceModule() {
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public void release() {
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean useHardwareAcousticEchoCanceler) {
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }
}
