// Stand-in for WebRTC (org.webrtc), which is not served: makes peer connections, sources and
// tracks. The stand-in is a device without real media: what it makes carries no sound or frames.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.JavaAudioDeviceModule;

public class PeerConnectionFactory {
    /** Process-wide settings passed to initialize. */
    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            private Builder() {
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    /** Network options of a factory. */
    public static class Options {
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setAudioDeviceModule(JavaAudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public Builder setOptions(Options options) {
            return this;
        }

        /**
         * Unlike WebRTC, which throws if initialize was not called first, this stub skips that
         * check.
         */
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    private PeerConnectionFactory() {
    }

    public static void initialize(InitializationOptions options) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
            PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public void dispose() {
    }
}
