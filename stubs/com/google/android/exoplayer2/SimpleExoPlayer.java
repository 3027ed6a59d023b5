// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves.
// A player that decodes nothing: it keeps its state (play/pause, position, repeat mode, the views
// and listeners attached) and tells its listeners of each change. Nothing is loaded, so it stays
// idle with an empty timeline and no tracks, and a seek moves the position only.
package com.google.android.exoplayer2;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player, Player.VideoComponent, Player.TextComponent {
    public static final int DISCONTINUITY_REASON_SEEK = 1;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final List<TextOutput> textOutputs = new CopyOnWriteArrayList<>();
    private final List<Object> videoOutputs = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode;
    private long positionMs;

    public SimpleExoPlayer(Context context) {
    }

    @Override
    public VideoComponent getVideoComponent() {
        return this;
    }

    @Override
    public TextComponent getTextComponent() {
        return this;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
    }

    /** Stops playback; the player goes back to idle. */
    public void stop() {
        // ExoPlayer's stop leaves playWhenReady as it was; this stub clears it and reports the
        // change to each listener.
        playWhenReady = false;
        positionMs = 0;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(false, playbackState);
        }
    }

    public void release() {
        listeners.clear();
        videoListeners.clear();
        textOutputs.clear();
        videoOutputs.clear();
    }

    @Override
    public boolean isPlayingAd() {
        return false;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return Timeline.EMPTY;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getBufferedPosition() {
        return positionMs;
    }

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray();
    }

    /** No renderer is built, so no index names one. */
    @Override
    public int getRendererType(int index) {
        throw new IndexOutOfBoundsException("renderer " + index);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // ExoPlayer keeps a single video output, and a new view replaces the previous one; this
        // stub only records every view passed in and draws nothing to it.
        videoOutputs.add(surfaceView);
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        videoOutputs.remove(surfaceView);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        videoOutputs.add(textureView);
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        videoOutputs.remove(textureView);
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public void addTextOutput(TextOutput listener) {
        textOutputs.add(listener);
    }

    @Override
    public void removeTextOutput(TextOutput listener) {
        textOutputs.remove(listener);
    }
}
