/*
 * Draws and drives an on-screen playback controller that reads state from a `Player` and sends
 * play, pause, seek and skip commands through a `PlaybackController`. Player callbacks,
 * attach/detach, and `show`/`hide` all funnel into private refresh steps. Each refresh step does
 * nothing while the view is hidden or detached, and the next `show` or attach catches the view up.
 * Subclasses supply the actual widgets through the abstract `update*`, `onError` and `onEnded`
 * hooks. Two posted runnables share the view's message queue: one repeats progress updates, and
 * one hides the controller after `showTimeoutMs`. Both are cancelled on detach and on hide.
 */
package com.belromex.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

public abstract class BaseControlView extends FrameLayout {

    protected Player player;

    protected PlaybackController playerManager;

    private boolean scrubbing;
    private int rewindMs;
    private int fastForwardMs;
    private int showTimeoutMs;
    private boolean pip;
    private boolean attachedToWindow;
    /**
     * Absolute `SystemClock.uptimeMillis()` deadline for the pending auto-hide, or `C.TIME_UNSET`
     * when none is pending. It outlives detach so `onAttachedToWindow` can re-post the remaining
     * delay.
     */
    private long hideAtTimeMs = C.TIME_UNSET;
    private final PlayerEventListener playerListener;

    /**
     * Value 0 restarts the hide timer on every `show`. Value 1 makes non-forced `hide` calls,
     * including the timeout, do nothing. Value 2 blocks non-forced `show` while a player is set.
     * Any other value gets none of these behaviours.
     */
    private int controllerShowType = 0;

    /**
     * Runs `updateProgress`, which re-posts this same runnable while playback is active, forming a
     * self-rescheduling loop.
     */
    private final Runnable updateProgressAction =
            new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            };

    private final Runnable hideAction =
            new Runnable() {
                @Override
                public void run() {
                    hideAfterTimeout();
                }
            };

    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    /**
     * Scratch window that `isSeekable` fills on each call instead of allocating a new one.
     */
    private final Timeline.Window window;

    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        window = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Defaults used when there are no XML attributes or an attribute is absent: 5 s rewind, 15
        // s fast-forward, 5 s auto-hide.
        rewindMs = 5_000;
        fastForwardMs = 15_000;
        showTimeoutMs = 5_000;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BaseControlView, defStyleAttr, 0);
            try {
                rewindMs =
                        a.getInt(R.styleable.BaseControlView_ytx_rewind_increment, rewindMs);
                fastForwardMs =
                        a.getInt(R.styleable.BaseControlView_ytx_fastforward_increment, fastForwardMs);
                showTimeoutMs =
                        a.getInt(R.styleable.BaseControlView_ytx_show_timeout, showTimeoutMs);
                // Falls back to 0, not to the current field value, when the attribute is missing.
                controllerShowType = a.getInt(R.styleable.BaseControlView_ytx_controller_show_type, 0);
                pip = a.getBoolean(R.styleable.BaseControlView_ytx_is_pip, false);
            } finally {
                // The styled-attribute array must be recycled after reading, and the `finally`
                // block does this even if a read throws.
                a.recycle();
            }
        }
        // A single listener instance is kept so `setPlayer` can remove exactly the instance it
        // added.
        playerListener = new PlayerEventListener();
    }

    /**
     * Commands go through this controller, while `player` is only queried for state. Until this is
     * set, every transport method silently does nothing.
     */
    final void setYtxPlayerManager(PlaybackController playerManager) {
        this.playerManager = playerManager;
    }

    public boolean isPip() {
        return pip;
    }

    public void setPip(boolean pip) {
        this.pip = pip;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public int getRewindMs() {
        return rewindMs;
    }

    public void setRewindMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    public int getFastForwardMs() {
        return fastForwardMs;
    }

    public void setFastForwardMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    public int getControllerShowType() {
        return controllerShowType;
    }

    public void setControllerShowType(int controllerShowType) {
        this.controllerShowType = controllerShowType;
    }

    /**
     * Passing the same instance returns early, which avoids registering the listener twice.
     * Passing null detaches the old player and leaves the controller showing zeroed progress.
     */
    protected final void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        refresh();
    }

    /**
     * Brings the play button, seek enablement, repeat mode and progress in line with the player.
     * Each step is skipped while the view is hidden or detached.
     */
    private void refresh() {
        updatePlayState();
        refreshSeekability();
        if (player != null) {
            handleRepeatMode(player.getRepeatMode());
        }
        updateProgress();
    }

    /**
     * Detaches the player, so the following refresh renders the no-player state.
     */
    public void release() {
        setPlayer(null);
        refresh();
    }

    public boolean isEnded() {
        return player != null && player.getPlaybackState() == Player.STATE_ENDED;
    }

    public final boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    public final void play() {
        if (playerManager != null) {
            playerManager.play();
        }
    }

    public final void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    /**
     * Sends the configured increment (default 5000 ms) to the controller. `fastForward` works the
     * same way with its own increment.
     */
    public final void rewind() {
        if (playerManager != null) {
            playerManager.rewind(rewindMs);
        }
    }

    public final void fastForward() {
        if (playerManager != null) {
            playerManager.fastForward(fastForwardMs);
        }
    }

    public final void seekTo(long positionMs) {
        if (playerManager != null) {
            playerManager.seekTo(positionMs);
        }
    }

    /**
     * Unlike the transport methods above, `previous` and `next` are not final, so subclasses may
     * override them.
     */
    public void previous() {
        if (playerManager != null) {
            playerManager.previous();
        }
    }

    public void next() {
        if (playerManager != null) {
            playerManager.next();
        }
    }

    private void updatePlayState() {
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        updatePlayButton(isPlaying());
    }

    /**
     * 设置seekbar是否可以拖动
     */
    protected abstract void updateSeekEnabled();

    private void refreshSeekability() {
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        updateSeekEnabled();
    }

    protected abstract void updatePlayButton(boolean isPlaying);

    /**
     * 播放器报错
     */
    protected abstract void onError();

    /**
     * 播放器播完
     */
    protected abstract void onEnded();

    private final class PlayerEventListener implements Player.EventListener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // Do nothing.
        }

        /**
         * The play button and progress are refreshed on every state change. `onEnded` runs only
         * when the new state is `STATE_ENDED`.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayState();
            updateProgress();
            if (playbackState == Player.STATE_ENDED) {
                onEnded();
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            refreshSeekability();
            updateProgress();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Prints the stack trace only for a non-null error. `onError` is called either way.
            if (error != null) {
                error.printStackTrace();
            }
            onError();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            handleRepeatMode(repeatMode);
            refreshSeekability();
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean enabled) {
            // Do nothing.
        }

        /**
         * A new timeline can change both duration and seekability, so both are recomputed.
         */
        @Override
        public void onTimelineChanged(
                Timeline timeline, Object manifest, int reason) {
            refreshSeekability();
            updateProgress();
        }

        @Override
        public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            // Do nothing.
        }

        @Override
        public void onSeekProcessed() {
            // Do nothing.
        }
    }

    /**
     * 设置seekbar当前位置、缓冲位置、总时间
     *
     * @param position         播放位置
     * @param bufferedPosition 播放缓冲位置
     * @param duration         总时长
     */
    protected abstract void updateProgressViews(long position, long bufferedPosition, long duration);

    /**
     * 播放模式回调
     *
     * @param repeatMode 播放模式
     */
    protected abstract void updateRepeatMode(int repeatMode);

    public boolean isScrubbing() {
        return scrubbing;
    }

    /**
     * Cancels the pending auto-hide so the controller stays up while the user drags. `stopScrub`
     * re-arms it.
     */
    public void startScrub() {
        removeCallbacks(hideAction);
        scrubbing = true;
    }

    /**
     * `position` is in milliseconds. The seek is skipped when no player is set, but the hide timer
     * is restarted regardless.
     */
    public void stopScrub(long position) {
        scrubbing = false;
        if (player != null) {
            seekTo(position);
        }
        scheduleHide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Media keys are consumed here before normal dispatch sees them. All other keys fall
        // through to the superclass.
        return handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Called to process media key events. Any {@link KeyEvent} can be passed but only media key
     * events will be handled.
     *
     * @param event A key event.
     * @return Whether the key event was handled.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // With no player set, even media keys are left unhandled so something else can process
        // them.
        if (player == null || !isMediaKey(keyCode)) {
            return false;
        }
        // Only `ACTION_DOWN` triggers a command, but the matching `ACTION_UP` still returns true,
        // so the whole press is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    fastForward();
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    rewind();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    play();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    pause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    previous();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    next();
                    break;
                default:
                    break;
            }
        }
        return true;

    }

    @SuppressLint("InlinedApi")
    private static boolean isMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Re-posts only the time still remaining. For example, a deadline at uptime 10000
        // reattached at 9000 posts a 1000 ms hide. A deadline already passed hides immediately.
        if (hideAtTimeMs != C.TIME_UNSET) {
            long delayMs = hideAtTimeMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hideAfterTimeout();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Pending callbacks would otherwise fire against a detached view. `hideAtTimeMs` is left
        // intact for the next attach.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Without a player, progress is shown as 0/0/0 and no further update is scheduled.
     */
    private void updateProgress() {
        if (!isVisible() || !attachedToWindow) {
            return;
        }

        long duration = 0;
        long position = 0;
        long bufferedPosition = 0;
        if (player != null) {
            duration = player.getDuration();
            position = player.getCurrentPosition();
            bufferedPosition = player.getBufferedPosition();
        }
        // While the controller reports preparing, zeros are shown even if the player already
        // returns values.
        if (isPreparing()) {
            updateProgressViews(0, 0, 0);
        } else {
            updateProgressViews(position, bufferedPosition, duration);
        }


        // Remove scheduled updates.
        removeCallbacks(updateProgressAction);
        // Schedule an update if necessary.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // Updates repeat only in the buffering and ready states. Idle and ended stop the loop
        // until a player event restarts it.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // Aligns the next tick to the next whole second of position. For example, at 3400
                // ms the delay is 600 ms. At 3850 ms the delay would be 150, which is under 200,
                // so it becomes 1150 to avoid two ticks in quick succession.
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                // When paused or buffering, a plain 1 s poll is used.
                delayMs = 1000;
            }
            postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * 是否处于-“正在准备”
     */
    protected final boolean isPreparing() {
        if(playerManager != null) {
            return playerManager.isPreparing();
        }
        return false;
    }

    private void handleRepeatMode(int repeatMode) {
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        updateRepeatMode(repeatMode);
    }

    /**
     * Returns false with no player, an empty timeline, or a live stream. Otherwise it returns the
     * current window's `isSeekable` flag. It calls `playerManager.isLive()` whenever the timeline
     * is non-empty.
     */
    protected final boolean isSeekable() {
        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        boolean seekable = timeline != null && !timeline.isEmpty();
        if (seekable && !playerManager.isLive()) {
            timeline.getWindow(player.getCurrentWindowIndex(), window);
            return window.isSeekable;
        }
        return false;
    }

    /**
     * 显示控制器
     */
    public void show(boolean force) {
        // Only a hidden controller is made visible and animated, so repeated calls don't restart
        // the animation.
        if (!isVisible() && (force || canAutoShow())) {
            setVisibility(VISIBLE);
            animateShow();
            refresh();
            onShow();
        }
        if (controllerShowType == 0) {
            // Reschedule the hide even if already visible to reset the timeout.
            scheduleHide();
        }
    }

    /**
     * A timeout of zero or less disables auto-hide and clears the deadline. When detached, only
     * the deadline is recorded, and `onAttachedToWindow` posts it later.
     */
    private void scheduleHide() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtTimeMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (attachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtTimeMs = C.TIME_UNSET;
        }
    }

    protected void onShow() {

    }

    protected void animateShow() {
        // A zero height means the view has not been laid out, so there is no offset to animate
        // from.
        if (getHeight() == 0) {
            return;
        }
        // Slides up from a point 20 px below the view's own height plus its y offset, over 225 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, this.getHeight() + this.getY() + 20.0f, 0.0f);
        translateAnimation.setDuration(225L);
        translateAnimation.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
        this.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    protected void animateHide() {
        if (getHeight() == 0) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.getHeight() + this.getY() + 20.0f);
        this.setAnimation(translateAnimation);
        translateAnimation.setDuration(195L);
        translateAnimation.setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator());
        translateAnimation.start();
    }

    /**
     * Without a player, auto-show is always allowed. With a player, only type 2 blocks it.
     */
    private boolean canAutoShow() {
        return player == null || controllerShowType != 2;
    }

    public void hideAfterTimeout() {
        hide(false);
    }

    public void hide(boolean force) {
        if (!isVisible()) {
           return;
        }
        // Type 1 controllers ignore non-forced hides, which is what the timeout uses, so only
        // `hide(true)` removes them.
        if (!force && controllerShowType == 1) {
            return;
        }
        setVisibility(GONE);
        animateHide();
        // Hiding stops the progress loop and clears the deadline, so a later attach won't re-hide
        // the controller.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
        hideAtTimeMs = C.TIME_UNSET;
        onHide();
    }

    protected void onHide() {

    }

    /**
     * 格式化时间
     */
    protected String formatTime(long timeMs) {
        // Reuses the shared builder and formatter, so this must be called on the thread that owns
        // the view.
        return Util.getStringForTime(formatBuilder, formatter, timeMs);
    }
}
