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

import animation.AnimatedValue;
import animation.AnimatedValues;

import canvas.GlCanvas;

import collect.ChangePasswordResponseListener;
import collect.ItemList;

import coroutines.CoroutineScope;

import errors.PlaylistException;

import indication.CallSoundManager;
import indication.GainCalculator;

import runtime.MutableState;

import timeline.MediaItem;
import timeline.Period;
import timeline.Timeline;
import timeline.TimelineListener;
import timeline.Window;

import mediautil.MathUtils;

import engine.HolderEntry;
import engine.ConcatenatedTimeline;
import engine.MediaSourceHolder;
import engine.MessageHolder;
import engine.PlaybackInfo;
import engine.PlayerImpl;

import android.os.Bundle;
import android.util.Log;

import source.MediaPeriodId;
import source.MediaSource;
import source.SdpObserver2;

import com.facebook.F;

import app.ui2.CallbackDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import playerapi.Player;

import render.Renderer;

import response.ResponseHandler;

import results.ResultHolder;

import draw.ConnectHandler;

import drawing.Drawer;
import drawing.Viewport;

import graphics.ColorValues;

import geometry.Size;

import streams.StreamReader;

import events.OnceListener;
import events.SocketEventListener;

public abstract class BasePlayer implements Player, TimelineListener, ResponseHandler, SdpObserver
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
                this.state = new Window();
                break;
            case 3:
                this.state = new ConcurrentHashMap<>();
                break;
            case 6:
                this.state = new CallbackDispatcher(16);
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
        CallSoundManager manager = new CallSoundManager();
        manager.vertical = vertical;
        manager.state = mutableState;
        manager.transition = AnimatedValues.create();
        manager.items = new ArrayList();
        this.state = manager;
    }

    public BasePlayer() {
    }

    /**
     * Reads the whole stream to text through the dispatcher's reader, parses it and hands the
     * object to the subclass. A JSONException is wrapped so callers handle only IOException.
     */
    @Override
    public Object parseJson(InputStream inputStream) throws IOException {
        CallbackDispatcher dispatcher = (CallbackDispatcher) this.state;
        try {
            return parseJsonObject(new JSONObject(((StreamReader) dispatcher.reader).readStream(inputStream)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public abstract void bindRenderer(Renderer renderer, CoroutineScope scope);

    public abstract void bindCallback(ResultHolder resultHolder);

    /**
     * Draws only while the transition value is above zero, with the color scaled by that value. A
     * NaN radius means none was given, so a radius is computed from the viewport size and the
     * orientation flag instead.
     */
    public void drawContent(ConnectHandler drawScope, float radius, long color) {
        CallSoundManager manager = (CallSoundManager) this.state;
        boolean specified = !Float.isNaN(radius);
        boolean vertical = manager.vertical;
        float resolvedRadius = specified ? drawScope.toPixels(radius) : GainCalculator.compute(drawScope, vertical, drawScope.viewport.size());
        float floatValue = ((Number) ((AnimatedValue) manager.transition).getValue()).floatValue();
        if (floatValue > 0.0f) {
            long scaled = ColorValues.scale(color, floatValue);
            if (vertical) {
                Viewport viewport = drawScope.viewport;
                float width = Size.getWidth(viewport.size());
                float height = Size.getHeight(viewport.size());
                GlCanvas canvas = viewport.canvas;
                long previousSize = canvas.getSize();
                // The vertical path saves the canvas size and pushes the stack before clipping, so
                // the clip applies to this one draw only.
                canvas.getStack().push();
                // Clip drawing to the viewport bounds
                ((GlCanvas) ((F) canvas.target).b).getStack().setClip(0.0f, 0.0f, width, height, 1);
                Drawer.draw(drawScope, scaled, resolvedRadius, 0L, 124);
                // Popping after the draw and restoring the saved size keep the clip from reaching
                // later drawing on the same canvas.
                canvas.getStack().pop();
                canvas.setSize(previousSize);
            } else {
                Drawer.draw(drawScope, scaled, resolvedRadius, 0L, 124);
            }
        }
    }


    /**
     * Calls every listener queued for the event, in the order they were added, with the same
     * arguments. An event with no queue is a no-op, and this is returned either way so calls can
     * be chained.
     */
    public BasePlayer emit(final String event, Object... args) {
        ConcurrentLinkedQueue<SocketEventListener> callbacks = ((ConcurrentHashMap<String, ConcurrentLinkedQueue<SocketEventListener>>) this.state).get(event);
        if (callbacks == null)
            return this;
        // The concurrent queue's iterator is weakly consistent, so listeners added or removed
        // during a call do not throw; they may or may not be reached.
        for (SocketEventListener fn : callbacks) {
            fn.call(args);
        }
        return this;
    }


    public abstract String getTag();

    /**
     * Reports the current window's duration in milliseconds, using the shared Window as scratch
     * for the lookup.
     */
    public long getDuration() {
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        Timeline currentTimeline = exoPlayerImpl.getTimeline();
        if (currentTimeline.isEmpty()) {
            // An empty timeline has no window to measure, so this sentinel is returned;
            // seekToWithOffset treats it as no known duration and skips its upper clamp.
            return -9223372036854775807L;
        }
        return MathUtils.usToMs(currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndex(), (Window) this.state, 0L).durationUs);
    }

    /**
     * Checks the calling thread first, then reads bit i of the player's flag set.
     */
    public boolean hasFlag(int i) {
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        return exoPlayerImpl.flags.flagSet.bits.get(i);
    }

    /**
     * This and the next two queries read the current window into the shared Window and return
     * false for an empty timeline.
     */
    public boolean isLive() {
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        Timeline currentTimeline = exoPlayerImpl.getTimeline();
        return !currentTimeline.isEmpty() && currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndex(), (Window) this.state, 0L).live;
    }

    public boolean isSeekable() {
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        Timeline currentTimeline = exoPlayerImpl.getTimeline();
        return !currentTimeline.isEmpty() && currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndex(), (Window) this.state, 0L).isSeekable();
    }

    public boolean isDynamic() {
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        Timeline currentTimeline = exoPlayerImpl.getTimeline();
        return !currentTimeline.isEmpty() && currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndex(), (Window) this.state, 0L).dynamic;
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
    public void removeListener(String event, SocketEventListener listener) {
        ConcurrentLinkedQueue<SocketEventListener> callbacks = ((ConcurrentHashMap<String, ConcurrentLinkedQueue<SocketEventListener>>) this.state).get(event);
        if (callbacks == null)
            return;
        Iterator<SocketEventListener> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            SocketEventListener callback = iterator.next();

            // Matching through OnceListener.listener lets callers remove a listener added with
            // addOnceListener using the original object.
            if (listener.equals(callback) || (callback instanceof OnceListener && listener.equals(((OnceListener) callback).listener))) {
                iterator.remove();
                return;
            }
        }
    }


    
    /**
     * Duplicate listeners are allowed; each add queues another entry.
     */
    public void addListener(String event, SocketEventListener listener) {
        ConcurrentHashMap<String, ConcurrentLinkedQueue<SocketEventListener>> eventMap = 
            ((ConcurrentHashMap<String, ConcurrentLinkedQueue<SocketEventListener>>) this.state);
        
        // Get or create queue for this event
        ConcurrentLinkedQueue<SocketEventListener> callbacks = eventMap.get(event);
        if (callbacks == null) {
            callbacks = new ConcurrentLinkedQueue<>();
            // putIfAbsent resolves a race with another thread creating the same queue: the loser
            // adopts the existing queue, so no listener is lost in a discarded one.
            ConcurrentLinkedQueue<SocketEventListener> existing = eventMap.putIfAbsent(event, callbacks);
            if (existing != null) {
                callbacks = existing;
            }
        }
        
        callbacks.add(listener);
    }

    /**
     * Wraps the listener together with this player and the event name; removeListener can still
     * find it by the original listener.
     */
    public void addOnceListener(String event, SocketEventListener listener) {
        this.addListener(event, new OnceListener(this, event, listener));
    }


    public abstract Object parseJsonObject(JSONObject object) throws JSONException;

    public abstract void bindSurface(Renderer renderer);

    public abstract void seekInternal(long positionMs, int windowIndex, boolean repeat);


    /**
     * Does nothing on an empty timeline or during an ad. The next index is taken with repeat mode
     * 1 treated as 0, and -1 means there is no next window.
     */
    public void seekToNext() {
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        if (!exoPlayerImpl.getTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            Timeline currentTimeline = exoPlayerImpl.getTimeline();
            int nextWindowIndex;
            if (currentTimeline.isEmpty()) {
                nextWindowIndex = -1;
            } else {
                int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
                exoPlayerImpl.verifyApplicationThread();
                int repeatMode = exoPlayerImpl.repeatMode;
                // Mode 1 is mapped to 0 before asking for the neighbor, so that mode never keeps
                // the player on the current window; every other mode passes through unchanged.
                int mode = repeatMode == 1 ? 0 : repeatMode;
                exoPlayerImpl.verifyApplicationThread();
                nextWindowIndex = currentTimeline.getNextWindowIndex(currentWindowIndex, mode, exoPlayerImpl.shuffleModeEnabled);
            }
            boolean exists = nextWindowIndex != -1;
            // A seekable, non-dynamic window moves to the next window when there is one and
            // otherwise stays put.
            if (isSeekable() && !isDynamic()) {
                if (exists) {
                    Timeline currentTimeline2 = exoPlayerImpl.getTimeline();
                    int nextWindowIndex2;
                    if (currentTimeline2.isEmpty()) {
                        nextWindowIndex2 = -1;
                    } else {
                        int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
                        exoPlayerImpl.verifyApplicationThread();
                        int repeatMode = exoPlayerImpl.repeatMode;
                        int mode = repeatMode == 1 ? 0 : repeatMode;
                        exoPlayerImpl.verifyApplicationThread();
                        nextWindowIndex2 = currentTimeline2.getNextWindowIndex(currentWindowIndex, mode, exoPlayerImpl.shuffleModeEnabled);
                    }
                    if (nextWindowIndex2 != -1) {
                        // The next index can equal the current one, for example when a single
                        // window wraps around; the current window is then sought again with the
                        // repeat flag set.
                        if (nextWindowIndex2 == exoPlayerImpl.getCurrentWindowIndex()) {
                            seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentWindowIndex(), true);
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
                    exoPlayerImpl.verifyApplicationThread();
                    if (currentPosition <= 3000L) {
                        Timeline currentTimeline2 = exoPlayerImpl.getTimeline();
                        int nextWindowIndex2;
                        if (currentTimeline2.isEmpty()) {
                            nextWindowIndex2 = -1;
                        } else {
                            int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
                            exoPlayerImpl.verifyApplicationThread();
                            int repeatMode = exoPlayerImpl.repeatMode;
                            int mode = repeatMode == 1 ? 0 : repeatMode;
                            exoPlayerImpl.verifyApplicationThread();
                            nextWindowIndex2 = currentTimeline2.getNextWindowIndex(currentWindowIndex, mode, exoPlayerImpl.shuffleModeEnabled);
                        }
                        if (nextWindowIndex2 == -1) {
                            return;
                        }
                        if (nextWindowIndex2 == exoPlayerImpl.getCurrentWindowIndex()) {
                            seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentWindowIndex(), true);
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
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        if (!exoPlayerImpl.getTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            Timeline currentTimeline = exoPlayerImpl.getTimeline();
            int previousWindowIndex;
            if (currentTimeline.isEmpty()) {
                previousWindowIndex = -1;
            } else {
                int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
                exoPlayerImpl.verifyApplicationThread();
                int repeatMode = exoPlayerImpl.repeatMode;
                int mode = repeatMode == 1 ? 0 : repeatMode;
                exoPlayerImpl.verifyApplicationThread();
                previousWindowIndex = currentTimeline.getPreviousWindowIndex(currentWindowIndex, mode, exoPlayerImpl.shuffleModeEnabled);
            }
            if (previousWindowIndex != -1) {
                Timeline currentTimeline2 = exoPlayerImpl.getTimeline();
                int previousWindowIndex2;
                if (currentTimeline2.isEmpty()) {
                    previousWindowIndex2 = -1;
                } else {
                    int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
                    exoPlayerImpl.verifyApplicationThread();
                    int repeatMode = exoPlayerImpl.repeatMode;
                    int mode = repeatMode == 1 ? 0 : repeatMode;
                    exoPlayerImpl.verifyApplicationThread();
                    previousWindowIndex2 = currentTimeline2.getPreviousWindowIndex(currentWindowIndex, mode, exoPlayerImpl.shuffleModeEnabled);
                }
                if (previousWindowIndex2 != -1) {
                    if (previousWindowIndex2 == exoPlayerImpl.getCurrentWindowIndex()) {
                        seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentWindowIndex(), true);
                    } else {
                        seekInternal(-9223372036854775807L, previousWindowIndex2, false);
                    }
                }
            } else if (isSeekable() && isLive()) {
                // With no previous window, a seekable live window is sought again in place with
                // the sentinel position.
                seekInternal(-9223372036854775807L, exoPlayerImpl.getCurrentWindowIndex(), false);
            }
        }
    }

    /**
     * The first argument is ignored; this always seeks within the current window with the repeat
     * flag cleared.
     */
    public void seekToWindow(int i, long positionMs) {
        seekInternal(positionMs, ((PlayerImpl) this).getCurrentWindowIndex(), false);
    }


    /**
     * Example: position 5000 with offset -8000 gives -3000, which is raised to 0. Position 58000
     * with offset 10000 and a 60000 duration is capped at 60000.
     */
    public void seekToWithOffset(int i, long offsetMs) {
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        long contentPosition = exoPlayerImpl.getCurrentPosition() + offsetMs;
        exoPlayerImpl.verifyApplicationThread();
        long duration;
        // During an ad the cap is that ad's duration, looked up through the period that holds the
        // playing ad group and index.
        if (exoPlayerImpl.isPlayingAd()) {
            PlaybackInfo playbackInfo = exoPlayerImpl.playbackInfo;
            MediaPeriodId mediaPeriodId = playbackInfo.periodId;
            Timeline timeline = playbackInfo.timeline;
            Object periodUid = mediaPeriodId.periodUid;
            Period period = exoPlayerImpl.period;
            timeline.getPeriodByUid(periodUid, period);
            duration = MathUtils.usToMs(period.getAdDurationUs(mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup));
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
        ItemList immutableList = ChangePasswordResponseListener.of(mediaItem);
        PlayerImpl exoPlayerImpl = (PlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        ArrayList mediaSources = new ArrayList();
        // Sources are created from the factory before any player state changes.
        for (int i = 0; i < immutableList.size; i++) {
            mediaSources.add(exoPlayerImpl.mediaSourceFactory.create((MediaItem) immutableList.get(i)));
        }
        exoPlayerImpl.verifyApplicationThread();
        exoPlayerImpl.setMediaSourcesInternal(exoPlayerImpl.playbackInfo);
        exoPlayerImpl.getCurrentPosition();
        // Counts this change as pending before the playlist is touched.
        exoPlayerImpl.pendingOperationCount++;
        ArrayList holders = exoPlayerImpl.mediaSourceHolders;
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Holders are removed from the last index down so each removal leaves the lower
            // indices unchanged.
            for (int index = size - 1; index >= 0; index--) {
                holders.remove(index);
            }
            // Drop the removed entries from the shuffle order and shift the remaining ones down
            SdpObserver2 shuffleOrder = exoPlayerImpl.shuffleOrder;
            int[] shuffled = shuffleOrder.shuffled;
            // Removed indices are those in [0, size). Larger values shift down by size and
            // negatives are kept; for example [2, 0, 1] with size 3 leaves an empty array.
            int[] newShuffled = new int[shuffled.length - size];
            int removed = 0;
            for (int index = 0; index < shuffled.length; index++) {
                int value = shuffled[index];
                if (value < 0 || value >= size) {
                    newShuffled[index - removed] = value >= 0 ? value - size : value;
                } else {
                    removed++;
                }
            }
            // The new order keeps the old random sequence by seeding from the old generator's next
            // value.
            exoPlayerImpl.shuffleOrder = new SdpObserver2(newShuffled, new Random(shuffleOrder.random.nextLong()));
        }
        ArrayList newHolders = new ArrayList();
        // New holders take indices 0, 1, … in the emptied list, and each list entry pairs the
        // holder's uid with its media source.
        for (int i = 0; i < mediaSources.size(); i++) {
            MediaSourceHolder holder = new MediaSourceHolder((MediaSource) mediaSources.get(i), exoPlayerImpl.lazyPreparation);
            newHolders.add(holder);
            holders.add(i, new HolderEntry(holder.uid, holder.mediaSource));
        }
        // Expanding by the new count keeps the shuffle order the same length as the holder list
        // before the timeline is built.
        exoPlayerImpl.shuffleOrder = exoPlayerImpl.shuffleOrder.cloneAndExpand(newHolders.size());
        ConcatenatedTimeline concatenatedTimeline = new ConcatenatedTimeline(holders, exoPlayerImpl.shuffleOrder);
        if (!concatenatedTimeline.isEmpty() && -1 >= concatenatedTimeline.windowCount) {
            throw new PlaylistException();
        }
        // The first window respects shuffle mode, and the masked playback info is built at that
        // window with the sentinel position.
        int firstWindowIndex = concatenatedTimeline.getFirstWindowIndex(exoPlayerImpl.shuffleModeEnabled);
        PlaybackInfo maskTimeline = exoPlayerImpl.maskTimeline(exoPlayerImpl.playbackInfo, concatenatedTimeline, exoPlayerImpl.getPeriodPosition(concatenatedTimeline, firstWindowIndex, -9223372036854775807L));
        int playbackState = maskTimeline.playbackState;
        // When a first window exists and the state is not 1, it becomes 4 if the timeline is empty
        // or the index is past its windows, and 2 otherwise.
        if (firstWindowIndex != -1 && playbackState != 1) {
            playbackState = (concatenatedTimeline.isEmpty() || firstWindowIndex >= concatenatedTimeline.windowCount) ? 4 : 2;
        }
        PlaybackInfo copyWithPlaybackState = maskTimeline.copyWithPlaybackState(playbackState);
        long msToUs = MathUtils.msToUs(-9223372036854775807L);
        SdpObserver2 currentShuffleOrder = exoPlayerImpl.shuffleOrder;
        // Message 17 carries the new holders, the same shuffle order now stored on the player, the
        // first window index and the converted position, so the internal player applies the same
        // playlist.
        exoPlayerImpl.internalPlayer.handler.obtainMessage(17, new MessageHolder(newHolders, currentShuffleOrder, firstWindowIndex, msToUs)).sendToTarget();
        // The flag for a period change is set only when the period uid changed and the old
        // timeline was not empty.
        exoPlayerImpl.updatePlaybackInfo(copyWithPlaybackState, 0, 1, !exoPlayerImpl.playbackInfo.periodId.periodUid.equals(copyWithPlaybackState.periodId.periodUid) && !exoPlayerImpl.playbackInfo.timeline.isEmpty(), 4, exoPlayerImpl.getPlaybackPosition(copyWithPlaybackState), -1, false);
    }

}
