/*
 * Maps each ICE connection state's ordinal to a small case number: CONNECTED 1, COMPLETED 2,
 * DISCONNECTED 3, FAILED 4, and every other state 0.
 */
package app.call;

import org.webrtc.PeerConnection;

public abstract class IceConnectionStateMap
{
    // Ordinal lookup table used by switches over ICE connection states.
    public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceConnectionState;

    static {
        // The array is sized from the runtime enum. Each entry is set in its own try block, so a
        // constant absent at run time leaves its slot at 0 instead of failing class
        // initialization.
        int[] map = new int[PeerConnection.IceConnectionState.values().length];
        try {
            map[PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$webrtc$PeerConnection$IceConnectionState = map;
    }
}
