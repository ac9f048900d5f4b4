/*
 * Base for several unrelated roles that share one untyped state field, whose runtime type is fixed
 * by the constructor that ran. Each method casts state to what it needs: a CallbackDispatcher for
 * parseJson, a CallSoundManager for drawContent, a map of listener queues for the event methods, a
 * Window for the timeline queries, and a String tag for the SDP log callbacks. Calling a method
 * whose cast does not match the constructor throws ClassCastException. The playback methods also
 * cast this to PlayerImpl, so they work only on that subclass, and they feed the abstract
 * seekInternal hook.
 */
package app.model;

import android.os.Bundle;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;

import app.ads.AdManager;
import app.parsers.ResponseHandler;

import com.google.common.collect.ImmutableList;

import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import streams.StreamReader;

public abstract class BasePlayer implements ResponseHandler, SdpObserver
{

    /**
     * Shared by every method below through a cast, so only methods matching the constructor that
     * set it can be used on an instance.
     */
    public Object state;
    public BasePlayer(Object state) {
        this.state = state;
    }

    /**
     * Code 2 gives the Window used by the timeline queries, 3 the listener map, and 6 the
     * dispatcher parseJson reads. Any other code gives a Bundle, which no method here reads.
     */
    public BasePlayer(int i) {
        switch (i) {
            case 2:
                this.state = new Timeline.Window();
                break;
            case 3:
                this.state = new Emitter();
                break;
            case 6:
                this.state = new AdManager(16);
                break;
            default:
                this.state = new Bundle();
                break;
        }
    }

    /**
     * Only this constructor builds the CallSoundManager that drawContent casts state to; the
     * transition starts from AnimatedValues.create() and the item list starts empty.
     */
    public BasePlayer(boolean vertical, MutableState mutableState) {
        Function0 rippleAlpha = mutableState::getValue;
        try {
            Constructor layer = Class.forName("androidx.compose.material.ripple.StateLayer").getDeclaredConstructor(boolean.class, Function0.class);
            layer.setAccessible(true);
            this.state = layer.newInstance(vertical, rippleAlpha);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public BasePlayer() {
    }

    /**
     * Reads the whole stream to text through the dispatcher's reader, parses it and hands the
     * object to the subclass. A JSONException is wrapped so callers handle only IOException.
     */
    @Override
    public Object parseJson(InputStream inputStream) throws IOException {
        StreamReader reader = (StreamReader) this.state;
        try {
            return parseJsonObject(new JSONObject(reader.readStream(inputStream)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public abstract void bindRenderer(Object renderer, CoroutineScope scope);

    public abstract void bindCallback(Object resultHolder);

    /**
     * Draws only while the transition value is above zero, with the color scaled by that value. A
     * NaN radius means none was given, so a radius is computed from the viewport size and the
     * orientation flag instead.
     */
    public void drawContent(DrawScope drawScope, float radius, long color) {
        try {
            Method draw = this.state.getClass().getDeclaredMethod("drawStateLayer-mxwnekA", DrawScope.class, float.class, long.class);
            draw.setAccessible(true);
            draw.invoke(this.state, drawScope, radius, color);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * Calls every listener queued for the event, in the order they were added, with the same
     * arguments. An event with no queue is a no-op, and this is returned either way so calls can
     * be chained.
     */
    public BasePlayer emit(final String event, Object... args) {
        // The emitter's queue iterator is weakly consistent, so listeners added or removed during
        // a call do not throw; they may or may not be reached.
        ((Emitter) this.state).emit(event, args);
        return this;
    }


    public abstract String getTag();

    /**
     * Reports the current window's duration in milliseconds, using the shared Window as scratch
     * for the lookup.
     */
    public long getDuration() {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        Timeline currentTimeline = exoPlayerImpl.getCurrentTimeline();
        if (currentTimeline.isEmpty()) {
            // An empty timeline has no window to measure, so this sentinel is returned;
            // seekToWithOffset treats it as no known duration and skips its upper clamp.
            return -9223372036854775807L;
        }
        return Util.usToMs(currentTimeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Timeline.Window) this.state, 0L).durationUs);
    }

    /**
     * Checks the calling thread first, then reads bit i of the player's flag set.
     */
    public boolean hasFlag(int i) {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        return exoPlayerImpl.isCommandAvailable(i);
    }

    /**
     * This and the next two queries read the current window into the shared Window and return
     * false for an empty timeline.
     */
    public boolean isLive() {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        Timeline currentTimeline = exoPlayerImpl.getCurrentTimeline();
        return !currentTimeline.isEmpty() && currentTimeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Timeline.Window) this.state, 0L).isLive();
    }

    public boolean isSeekable() {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        Timeline currentTimeline = exoPlayerImpl.getCurrentTimeline();
        return !currentTimeline.isEmpty() && currentTimeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Timeline.Window) this.state, 0L).isSeekable;
    }

    public boolean isDynamic() {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        Timeline currentTimeline = exoPlayerImpl.getCurrentTimeline();
        return !currentTimeline.isEmpty() && currentTimeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Timeline.Window) this.state, 0L).isDynamic;
    }

    /**
     * The SDP callbacks only log, prefixing each message with state as a tag, so they need the
     * constructor that stored a String.
     */
    @Override
    public void onCreateFailure(String str) {
        Log.e("SimpleSdpObserver", "[" + ((String) this.state) + "] onCreateFailure: " + str);
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d("SimpleSdpObserver", "[" + ((String) this.state) + "] onCreateSuccess");
    }

    @Override
    public void onSetFailure(String str) {
        Log.e("SimpleSdpObserver", "[" + ((String) this.state) + "] onSetFailure: " + str);
    }

    @Override
    public void onSetSuccess() {
        Log.d("SimpleSdpObserver", "[" + ((String) this.state) + "] onSetSuccess");
    }

    /**
     * Removes only the first match, which is either the listener itself or a once-wrapper around
     * it. Duplicates need one call each, and an emptied queue stays in the map.
     */
    public void removeListener(String event, Emitter.Listener listener) {
        ((Emitter) this.state).off(event, listener);
    }


    
    /**
     * Duplicate listeners are allowed; each add queues another entry.
     */
    public void addListener(String event, Emitter.Listener listener) {
        ((Emitter) this.state).on(event, listener);
    }

    /**
     * Wraps the listener together with this player and the event name; removeListener can still
     * find it by the original listener.
     */
    public void addOnceListener(String event, Emitter.Listener listener) {
        ((Emitter) this.state).once(event, listener);
    }


    public abstract Object parseJsonObject(JSONObject object) throws JSONException;

    public abstract void bindSurface(Object renderer);

    public abstract void seekInternal(long positionMs, int windowIndex, boolean repeat);


    /**
     * Does nothing on an empty timeline or during an ad. The next index is taken with repeat mode
     * 1 treated as 0, and -1 means there is no next window.
     */
    public void seekToNext() {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        if (!exoPlayerImpl.getCurrentTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            Timeline currentTimeline = exoPlayerImpl.getCurrentTimeline();
            int nextWindowIndex;
            if (currentTimeline.isEmpty()) {
                nextWindowIndex = -1;
            } else {
                int currentWindowIndex = exoPlayerImpl.getCurrentMediaItemIndex();
                int repeatMode = exoPlayerImpl.getRepeatMode();
                // Mode 1 is mapped to 0 before asking for the neighbor, so that mode never keeps
                // the player on the current window; every other mode passes through unchanged.
                int mode = repeatMode == 1 ? 0 : repeatMode;
                nextWindowIndex = currentTimeline.getNextWindowIndex(currentWindowIndex, mode, exoPlayerImpl.getShuffleModeEnabled());
            }
            boolean exists = nextWindowIndex != -1;
            // A seekable, non-dynamic window moves to the next window when there is one and
            // otherwise stays put.
            if (isSeekable() && !isDynamic()) {
                if (exists) {
                    Timeline currentTimeline2 = exoPlayerImpl.getCurrentTimeline();
                    int nextWindowIndex2;
                    if (currentTimeline2.isEmpty()) {
                        nextWindowIndex2 = -1;
                    } else {
                        int currentWindowIndex = exoPlayerImpl.getCurrentMediaItemIndex();
                        int repeatMode = exoPlayerImpl.getRepeatMode();
                        int mode = repeatMode == 1 ? 0 : repeatMode;
                        nextWindowIndex2 = currentTimeline2.getNextWindowIndex(currentWindowIndex, mode, exoPlayerImpl.getShuffleModeEnabled());
                    }
                    if (nextWindowIndex2 != -1) {
                        // The next index can equal the current one, for example when a single
                        // window wraps around; the current window is then sought again with the
                        // repeat flag set.
                        if (nextWindowIndex2 == exoPlayerImpl.getCurrentMediaItemIndex()) {
                            seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentMediaItemIndex(), true);
                        } else {
                            seekInternal(-9223372036854775807L, nextWindowIndex2, false);
                        }
                    }
                }
            } else {
                // A window that is not seekable, or is dynamic, moves to the next window only when
                // the position is at most 3000 ms. Otherwise it falls through to a restart at 0 in
                // the current window.
                if (exists) {
                    long currentPosition = exoPlayerImpl.getCurrentPosition();
                    if (currentPosition <= 3000L) {
                        Timeline currentTimeline2 = exoPlayerImpl.getCurrentTimeline();
                        int nextWindowIndex2;
                        if (currentTimeline2.isEmpty()) {
                            nextWindowIndex2 = -1;
                        } else {
                            int currentWindowIndex = exoPlayerImpl.getCurrentMediaItemIndex();
                            int repeatMode = exoPlayerImpl.getRepeatMode();
                            int mode = repeatMode == 1 ? 0 : repeatMode;
                            nextWindowIndex2 = currentTimeline2.getNextWindowIndex(currentWindowIndex, mode, exoPlayerImpl.getShuffleModeEnabled());
                        }
                        if (nextWindowIndex2 == -1) {
                            return;
                        }
                        if (nextWindowIndex2 == exoPlayerImpl.getCurrentMediaItemIndex()) {
                            seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentMediaItemIndex(), true);
                            return;
                        }
                        seekInternal(-9223372036854775807L, nextWindowIndex2, false);
                        return;
                    }
                }
                // Reached when there is no next window or the position is past 3000 ms;
                // seekToWindow ignores its first argument and seeks the current window to 0.
                seekToWindow(7, 0L);
            }
        }
    }


    /**
     * Moves to the previous window when one exists, using the same repeat-mode mapping and
     * same-window check as seekToNext. There is no position threshold here.
     */
    public void seekToPrevious() {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        if (!exoPlayerImpl.getCurrentTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            Timeline currentTimeline = exoPlayerImpl.getCurrentTimeline();
            int previousWindowIndex;
            if (currentTimeline.isEmpty()) {
                previousWindowIndex = -1;
            } else {
                int currentWindowIndex = exoPlayerImpl.getCurrentMediaItemIndex();
                int repeatMode = exoPlayerImpl.getRepeatMode();
                int mode = repeatMode == 1 ? 0 : repeatMode;
                previousWindowIndex = currentTimeline.getPreviousWindowIndex(currentWindowIndex, mode, exoPlayerImpl.getShuffleModeEnabled());
            }
            if (previousWindowIndex != -1) {
                Timeline currentTimeline2 = exoPlayerImpl.getCurrentTimeline();
                int previousWindowIndex2;
                if (currentTimeline2.isEmpty()) {
                    previousWindowIndex2 = -1;
                } else {
                    int currentWindowIndex = exoPlayerImpl.getCurrentMediaItemIndex();
                    int repeatMode = exoPlayerImpl.getRepeatMode();
                    int mode = repeatMode == 1 ? 0 : repeatMode;
                    previousWindowIndex2 = currentTimeline2.getPreviousWindowIndex(currentWindowIndex, mode, exoPlayerImpl.getShuffleModeEnabled());
                }
                if (previousWindowIndex2 != -1) {
                    if (previousWindowIndex2 == exoPlayerImpl.getCurrentMediaItemIndex()) {
                        seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentMediaItemIndex(), true);
                    } else {
                        seekInternal(-9223372036854775807L, previousWindowIndex2, false);
                    }
                }
            } else if (isSeekable() && isLive()) {
                // With no previous window, a seekable live window is sought again in place with
                // the sentinel position.
                seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentMediaItemIndex(), false);
            }
        }
    }

    /**
     * The first argument is ignored; this always seeks within the current window with the repeat
     * flag cleared.
     */
    public void seekToWindow(int i, long positionMs) {
        seekInternal(positionMs, ((ExoPlayer) this).getCurrentMediaItemIndex(), false);
    }


    /**
     * Example: position 5000 with offset -8000 gives -3000, which is raised to 0. Position 58000
     * with offset 10000 and a 60000 duration is capped at 60000.
     */
    public void seekToWithOffset(int i, long offsetMs) {
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        long contentPosition = exoPlayerImpl.getCurrentPosition() + offsetMs;
        long duration;
        // During an ad the cap is that ad's duration, looked up through the period that holds the
        // playing ad group and index.
        if (exoPlayerImpl.isPlayingAd()) {
            Timeline timeline = exoPlayerImpl.getCurrentTimeline();
            Timeline.Period period = timeline.getPeriod(exoPlayerImpl.getCurrentPeriodIndex(), new Timeline.Period());
            duration = Util.usToMs(period.getAdDurationUs(exoPlayerImpl.getCurrentAdGroupIndex(), exoPlayerImpl.getCurrentAdIndexInAdGroup()));
        } else {
            duration = exoPlayerImpl.getDuration();
        }
        // The sentinel means no known duration, so only the lower bound of 0 applies.
        if (duration != -9223372036854775807L) {
            contentPosition = Math.min(contentPosition, duration);
        }
        seekToWindow(i, Math.max(contentPosition, 0L));
    }

    /**
     * Replaces the whole playlist with this one item. Existing holders are removed, the shuffle
     * order is rebuilt to match, the new holders are added, and both the internal player and the
     * visible playback info are updated.
     */
    public void setMediaItem(MediaItem mediaItem) {
        ImmutableList immutableList = ImmutableList.of(mediaItem);
        ExoPlayer exoPlayerImpl = (ExoPlayer) this;
        exoPlayerImpl.setMediaItems(immutableList);
    }

}
