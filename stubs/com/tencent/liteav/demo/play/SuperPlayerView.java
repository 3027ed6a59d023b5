// Stand-in for the Tencent SuperPlayer demo's player view (SuperPlayerKit sample source: never
// published as an artifact, and not in the tree; the LiteAV engine under it is native and its
// served AAR fails Java 17's verifier). It is a real RelativeLayout holding a black video surface,
// the cover, the tips view, the control view and the top overlay, so screens lay out. It decodes
// nothing: it keeps the player's state (model, prepared/playing/paused/completed/released,
// position, rate, loop, mute, play mode, pending seek) and calls its listeners in the order the
// SDK's events come (start loading, play, play begin, first frame; pause/resume; before/after
// release; replay or completion at the end). While playing, the position advances by the play
// rate once a second when the duration is known: the model's, or the one an earlier model gave
// for the same address (what the media itself tells a real player).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.liteav.demo.play.controller.BaseController;
import com.tencent.liteav.demo.play.cover.BaseCoverView;
import com.tencent.liteav.demo.play.cover.VodCoverView;
import com.tencent.liteav.demo.play.listener.ControllerListener;
import com.tencent.liteav.demo.play.tips.BaseTipsView;
import com.tencent.liteav.demo.play.tips.VideoTipsView;
import com.tencent.liteav.demo.play.utils.NetworkUtil;
import com.tencent.liteav.demo.play.view.TCDanmuView;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SuperPlayerView extends RelativeLayout implements BaseController.PlayController {

    public enum PlayerState {
        Idle,
        Prepared,
        Resume,
        Paused,
        Completed,
        Error,
        Released
    }

    /** Error code reported when there is nothing to play. */
    public static final int ERROR_NO_URL = -2301;

    public interface SuperPlayerViewListener {
        void onCreateDanmaku(BaseDanmaku danmaku);

        void onCompletion(SuperPlayerView view, boolean isVodPlayMode);

        void onReplay(SuperPlayerView view, boolean timeOut);

        void onPlay(SuperPlayerView view);

        void onPause(SuperPlayerView view, boolean currentPlayMode, boolean isAuto);

        void onResume(SuperPlayerView view, boolean currentPlayMode, boolean isAuto);

        void onBeforeRelease(SuperPlayerView view);

        void onAfterRelease(SuperPlayerView view);

        void onProgressChanged(SuperPlayerView view, int position, int duration);

        void onError(SuperPlayerView view, int errCode);

        void onPlayBegin(SuperPlayerView view, boolean isVodPlayMode);

        void onPlayWarningVideoPlayLay(SuperPlayerView view);

        void onStartLoading();

        void onFirstFrameRender(SuperPlayerView view, boolean currentPlayMode);

        void onShowNetChangeTipView(SuperPlayerView view);

        void onContinuePlay(SuperPlayerView mSuperPlayerView);

        void onControlViewCreated(SuperPlayerView view, BaseController controller);
    }

    /** A seek asked for before playback began; applied when it begins. */
    public long mSeekPos;

    /** The length in seconds of each address a model has given one for. */
    private static final Map<String, Integer> knownDurations = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View videoView;
    private BaseCoverView coverView;
    private BaseTipsView tipsView;
    private BaseController controlView;
    private View topOverView;
    private View titleView;

    private SuperPlayerModel model;
    private SuperPlayerViewListener listener;
    private ControllerListener controllerListener;
    private PlayerState playState = PlayerState.Idle;
    private PlayMode playMode = PlayMode.WINDOW;

    private double position;
    private float playRate = 1f;
    private boolean loop;
    private boolean mute;
    private boolean autoPlay = true;
    private boolean hwAcceleration = true;
    private boolean enableCache = true;
    private boolean openFIBackground = true;
    private boolean onlyWifiPlay = SuperPlayerGlobalConfig.getInstance().enableOnlyWifiPlay;
    private boolean rtmpAcc;
    private boolean wifiStyle;
    private boolean audioFocusPause = true;
    private boolean muteWhenLossFocus = true;
    private boolean mirror;
    private boolean danmuOn;
    private TCDanmuView danmuView;
    private int renderMode = SuperPlayerGlobalConfig.getInstance().renderMode;
    private int itemPosition = -1;
    private boolean pausedByLifecycle;
    private boolean activityResumed = true;
    private AudioFocusHelper audioFocusHelper;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        videoView = new View(context);
        videoView.setBackgroundColor(Color.BLACK);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setCoverView(new VodCoverView(context));
        setTipsView(new VideoTipsView(context));
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioFocusHelper = new AudioFocusHelper(audioManager);
            audioFocusHelper.setListener(new AudioFocusHelper.AudioFocusListener() {
                @Override
                public void onAudioFocus(boolean isResume, boolean isLossTransient) {
                    if (!isResume && audioFocusPause && playState == PlayerState.Resume) {
                        pauseInternal(false, true);
                    }
                }

                @Override
                public void onAbandonAudioFocus() {
                }
            });
        }
    }

    // ---- views -------------------------------------------------------------------------------

    private void replaceChild(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setCoverView(BaseCoverView view) {
        replaceChild(coverView, view);
        coverView = view;
        if (coverView != null && model != null) {
            coverView.setBackground(model.placeholderImage);
        }
    }

    public BaseCoverView getCoverView() {
        return coverView;
    }

    public void setTipsView(BaseTipsView view) {
        replaceChild(tipsView, view);
        tipsView = view;
        if (tipsView != null) {
            tipsView.setOnTipClickListener(new BaseTipsView.OnTipClickListener() {
                @Override
                public void onContinuePlay() {
                    tipsView.hideNetChangeTipView();
                    if (listener != null) {
                        listener.onContinuePlay(SuperPlayerView.this);
                    }
                    startPlay(true);
                }

                @Override
                public void onStopPlay() {
                    tipsView.hideNetChangeTipView();
                }

                @Override
                public void onRetryPlay() {
                    playWithMode();
                }

                @Override
                public void onReplay() {
                    replay(false);
                }
            });
        }
    }

    public BaseTipsView getTipsView() {
        return tipsView;
    }

    /**
     * Puts the controls over the video; they drive the player through {@link BaseController.PlayController}.
     */
    public void setControlView(BaseController view) {
        replaceChild(controlView, view);
        controlView = view;
        if (controlView != null) {
            controlView.setPlayController(this);
            controlView.setPlayMode(playMode);
            if (controllerListener != null) {
                controlView.setControllerListener(controllerListener);
            }
            if (model != null) {
                controlView.onSuperPlayerModel(model);
            }
            if (listener != null) {
                listener.onControlViewCreated(this, controlView);
            }
        }
    }

    public BaseController getControlView() {
        return controlView;
    }

    public void setTopOverView(View view) {
        replaceChild(topOverView, view);
        topOverView = view;
        if (topOverView != null) {
            topOverView.setVisibility(View.GONE);
        }
    }

    public View getTopOverView() {
        return topOverView;
    }

    /** Shows the overlay above the video and returns it (null when the player has none). */
    public View showTopOverView() {
        if (topOverView != null) {
            topOverView.setVisibility(View.VISIBLE);
            topOverView.bringToFront();
        }
        return topOverView;
    }

    public void hideTopOverView() {
        if (topOverView != null) {
            topOverView.setVisibility(View.GONE);
        }
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    /** What stands behind the video when it moves between screens: the cover's picture. */
    public Drawable getVideoBackground() {
        Drawable drawable = coverView != null ? coverView.getCoverDrawable() : null;
        return drawable != null ? drawable : new ColorDrawable(Color.BLACK);
    }

    /** Hands the caller a picture of the current frame (here: of the view) at the given size. */
    public void mirrorToView(SeamlessViewHelper.MirrorRunnable runnable, int width, int height) {
        Drawable drawable;
        if (width > 0 && height > 0 && getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(width * 1f / getWidth(), height * 1f / getHeight());
            draw(canvas);
            drawable = new BitmapDrawable(getResources(), bitmap);
        } else {
            drawable = getVideoBackground();
        }
        runnable.run(drawable, false);
    }

    // ---- model and settings ------------------------------------------------------------------

    public void setSuperPlayerModel(SuperPlayerModel model) {
        stopTicks();
        this.model = model;
        if (model != null && model.videoURL != null && model.duration > 0) {
            knownDurations.put(model.videoURL, model.duration);
        }
        playState = PlayerState.Idle;
        position = 0;
        if (coverView != null) {
            coverView.setBackground(model != null ? model.placeholderImage : null);
            coverView.setVisibility(View.VISIBLE);
        }
        if (tipsView != null) {
            tipsView.hideAll();
        }
        if (controlView != null && model != null) {
            controlView.onSuperPlayerModel(model);
        }
    }

    public SuperPlayerModel getSuperPlayerModel() {
        return model;
    }

    public void setListener(SuperPlayerViewListener listener) {
        this.listener = listener;
    }

    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
        if (controlView != null) {
            controlView.setControllerListener(listener);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * This setter, and those for cache, RTMP acceleration, render mode and mute, only store flags
     * that nothing in this stub acts on, whereas the real view hands such settings to its player;
     * loop is the exception, read when a tick reaches the end.
     */
    public void setEnableHWAcceleration(boolean enable) {
        this.hwAcceleration = enable;
    }

    public void setEnableCache(boolean enable) {
        this.enableCache = enable;
    }

    public void setOpenFIBackground(boolean open) {
        this.openFIBackground = open;
    }

    public boolean getOpenFIBackground() {
        return openFIBackground;
    }

    public void setEnableOnlyWifiPlay(boolean onlyWifi) {
        this.onlyWifiPlay = onlyWifi;
    }

    public boolean isOpenOnlyWifiPlay() {
        return onlyWifiPlay;
    }

    /**
     * Wi-Fi style: the screen asks before playing on a mobile network (shows the net-change tip)
     * even when the global only-Wi-Fi setting is off. Screens that set it reset it when they close.
     */
    public void setWifiStyle(boolean wifiStyle) {
        this.wifiStyle = wifiStyle;
    }

    public boolean getWifiStyle() {
        return wifiStyle;
    }

    /** False while only-Wi-Fi play (or the Wi-Fi style) is on and the device is on a mobile network. */
    public boolean isValidNetworkPlay() {
        if (!wifiStyle && (!onlyWifiPlay || !SuperPlayerGlobalConfig.getInstance().enableOnlyWifiPlay)) {
            return true;
        }
        return NetworkUtil.getNetworkType(getContext()) != NetworkUtil.NetworkType.TYPE_MOBILE;
    }

    public void setRtmpAccFlag(boolean acc) {
        this.rtmpAcc = acc;
    }

    public void setAudioFocusPauseFlag(boolean pause) {
        this.audioFocusPause = pause;
    }

    public void setMuteWhenLossFocus(boolean muteWhenLoss) {
        this.muteWhenLossFocus = muteWhenLoss;
    }

    public void setVideoRenderModel(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getVideoRenderModel() {
        return renderMode;
    }

    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public PlayerState getPlayState() {
        return playState;
    }

    // ---- state -------------------------------------------------------------------------------

    public boolean isPlaying() {
        return playState == PlayerState.Resume;
    }

    public boolean isPaused() {
        return playState == PlayerState.Paused;
    }

    public boolean isResumed() {
        return playState == PlayerState.Resume;
    }

    public boolean isPrepared() {
        return playState == PlayerState.Prepared || playState == PlayerState.Resume
                || playState == PlayerState.Paused;
    }

    public boolean isComplete() {
        return playState == PlayerState.Completed;
    }

    /** Seconds played. */
    public long getCurrentTime() {
        return (long) position;
    }

    /** Seconds in all (the known duration; 0 when unknown, as for a live stream). */
    @Override
    public long getDuration() {
        if (model == null) {
            return 0;
        }
        if (model.duration > 0) {
            return model.duration;
        }
        Integer known = knownDurations.get(model.videoURL);
        return known != null ? known : 0;
    }

    @Override
    public long getDurationMS() {
        return getDuration() * 1000;
    }

    /** Seconds buffered: nothing is fetched ahead, so as far as played. */
    public long getBufferDurationTime() {
        return (long) position;
    }

    public boolean getNeedSeekToPosition() {
        return mSeekPos > 0;
    }

    public float getPlayRate() {
        return playRate;
    }

    public void setPlayRate(float rate) {
        this.playRate = rate;
        if (controlView != null) {
            controlView.setSpeed(rate);
        }
    }

    // ---- playback ----------------------------------------------------------------------------

    private boolean isLiveUrl(String url) {
        return url.startsWith("rtmp://") || url.endsWith(".flv") || url.contains(".flv?");
    }

    /** Starts what the model names: on a mobile network with only-Wi-Fi play on, the tip first. */
    public void playWithMode() {
        if (model == null || TextUtils.isEmpty(model.videoURL)) {
            playState = PlayerState.Error;
            if (tipsView != null) {
                tipsView.showErrorTipView(ERROR_NO_URL, null);
            }
            if (listener != null) {
                listener.onError(this, ERROR_NO_URL);
            }
            return;
        }
        if (!isValidNetworkPlay()) {
            if (tipsView != null) {
                tipsView.showNetChangeTipView();
            }
            if (listener != null) {
                listener.onShowNetChangeTipView(this);
            }
            return;
        }
        startPlay(autoPlay);
    }

    private void startPlay(boolean begin) {
        stopTicks();
        playState = PlayerState.Prepared;
        position = 0;
        if (coverView != null) {
            coverView.onPreparePlay();
        }
        if (controlView != null) {
            controlView.onPlayTypeChanged(isLiveUrl(model.videoURL) ? 2 : 1);
        }
        if (listener != null) {
            listener.onStartLoading();
        }
        if (begin) {
            begin();
        }
    }

    private void begin() {
        playState = PlayerState.Resume;
        pausedByLifecycle = false;
        if (audioFocusHelper != null) {
            audioFocusHelper.requestAudioFocus();
        }
        if (listener != null) {
            listener.onPlay(this);
        }
        if (mSeekPos > 0) {
            position = clamp(mSeekPos);
            mSeekPos = 0;
        }
        if (listener != null) {
            listener.onPlayBegin(this, false);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (tipsView != null) {
            tipsView.hideAll();
        }
        if (listener != null) {
            listener.onFirstFrameRender(this, playMode == PlayMode.FULLSCREEN);
        }
        if (controlView != null) {
            controlView.onPlayStateChanged(true);
            controlView.onFirstIFrame();
        }
        scheduleTick();
    }

    @Override
    public void start(boolean isDefaultNet) {
        playWithMode();
    }

    /** Pause asked for by the user. */
    @Override
    public void pause() {
        if (playState == PlayerState.Resume) {
            pauseInternal(true, false);
        }
    }

    private void pauseInternal(boolean byUser, boolean auto) {
        stopTicks();
        playState = PlayerState.Paused;
        if (controlView != null) {
            controlView.onPlayStateChanged(false);
        }
        if (listener != null) {
            listener.onPause(this, byUser, auto);
        }
    }

    /** Play asked for by the user: begins a prepared model, continues a pause, replays the end. */
    @Override
    public void resume() {
        switch (playState) {
            case Prepared:
                begin();
                break;
            case Paused:
                resumeInternal(true, false);
                break;
            case Completed:
                replay(false);
                break;
            case Idle:
            case Error:
            case Released:
                playWithMode();
                break;
            default:
                break;
        }
    }

    private void resumeInternal(boolean byUser, boolean auto) {
        playState = PlayerState.Resume;
        pausedByLifecycle = false;
        if (audioFocusHelper != null) {
            audioFocusHelper.requestAudioFocus();
        }
        if (controlView != null) {
            controlView.onPlayStateChanged(true);
        }
        if (listener != null) {
            listener.onResume(this, byUser, auto);
        }
        scheduleTick();
    }

    private void replay(boolean loopEnd) {
        position = 0;
        if (tipsView != null) {
            tipsView.hideReplayTipView();
        }
        if (listener != null) {
            listener.onReplay(this, loopEnd);
        }
        if (loopEnd) {
            scheduleTick();
        } else {
            resumeInternal(true, false);
        }
    }

    /** The host screen went to the background: playback pauses and resumes with it. */
    public void onPause() {
        activityResumed = false;
        if (playState == PlayerState.Resume) {
            pausedByLifecycle = true;
            pauseInternal(false, true);
        }
    }

    /** The host screen came back: what the background paused goes on. */
    public void onResume() {
        activityResumed = true;
        if (controlView != null) {
            controlView.onResume();
        }
        if (pausedByLifecycle && playState == PlayerState.Paused) {
            resumeInternal(false, true);
        }
    }

    /** Marks the host as in front without starting anything (a view handed over between screens). */
    public void setActivityResumed() {
        activityResumed = true;
    }

    /** Shows the model as played to its end, without playing it. */
    public void completePlay() {
        stopTicks();
        playState = PlayerState.Completed;
        position = getDuration();
        if (controlView != null) {
            controlView.onPlayStateChanged(false);
        }
        if (tipsView != null) {
            tipsView.showReplayTipView();
        }
    }

    public void release() {
        if (playState == PlayerState.Released) {
            return;
        }
        if (listener != null) {
            listener.onBeforeRelease(this);
        }
        stopTicks();
        playState = PlayerState.Released;
        position = 0;
        mSeekPos = 0;
        pausedByLifecycle = false;
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonAudioFocus();
        }
        if (coverView != null) {
            coverView.onReleasePlay();
            coverView.setVisibility(View.VISIBLE);
        }
        if (controlView != null) {
            controlView.onRelease();
        }
        if (listener != null) {
            listener.onAfterRelease(this);
        }
    }

    public void seekTo(int seconds) {
        seekTo((long) seconds);
    }

    /** Seeks; with play set, a paused or finished player goes on from there. */
    public void seekTo(int seconds, boolean play) {
        seekTo((long) seconds);
        if (play && playState != PlayerState.Resume) {
            resume();
        }
    }

    @Override
    public void seekTo(long seconds) {
        if (playState == PlayerState.Idle || playState == PlayerState.Prepared) {
            mSeekPos = seconds;
            return;
        }
        if (playState == PlayerState.Completed) {
            playState = PlayerState.Paused;
            if (tipsView != null) {
                tipsView.hideReplayTipView();
            }
        }
        position = clamp(seconds);
        if (controlView != null) {
            controlView.onProgressChanged(getCurrentTime(), getDuration(), getBufferDurationTime());
            controlView.onSeekComplete();
        }
    }

    private double clamp(long seconds) {
        long duration = getDuration();
        if (seconds < 0) {
            return 0;
        }
        return duration > 0 ? Math.min(seconds, duration) : seconds;
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void stopTicks() {
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        if (playState != PlayerState.Resume) {
            return;
        }
        long duration = getDuration();
        if (duration <= 0) {
            return;
        }
        position = Math.min(duration, position + playRate);
        if (controlView != null) {
            controlView.onProgressChanged(getCurrentTime(), duration, getBufferDurationTime());
        }
        if (listener != null) {
            listener.onProgressChanged(this, (int) getCurrentTime(), (int) duration);
        }
        if (position >= duration) {
            if (loop) {
                replay(true);
            } else {
                playState = PlayerState.Completed;
                if (controlView != null) {
                    controlView.onPlayStateChanged(false);
                }
                if (tipsView != null) {
                    tipsView.showReplayTipView();
                }
                if (listener != null) {
                    listener.onCompletion(this, true);
                }
            }
            return;
        }
        scheduleTick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicks();
    }

    // ---- BaseController.PlayController ------------------------------------------------------

    @Override
    public void switchDanmuku(boolean isChecked) {
        danmuOn = isChecked;
        if (danmuView != null) {
            danmuView.setVisibility(isChecked ? VISIBLE : GONE);
        }
    }

    /** The danmaku view over the video, made on first use; shown while danmaku is switched on. */
    public TCDanmuView getDanmuView() {
        if (danmuView == null) {
            danmuView = new TCDanmuView(getContext());
            danmuView.setVisibility(danmuOn ? VISIBLE : GONE);
            addView(danmuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return danmuView;
    }

    /** Adds a danmaku; the item made is handed to the listener. */
    public void addDanmu(TCDanmuView.DanmaData data) {
        if (data == null || TextUtils.isEmpty(data.content)) {
            return;
        }
        BaseDanmaku danmaku = getDanmuView().addDanmaku(data);
        if (danmaku != null && listener != null) {
            listener.onCreateDanmaku(danmaku);
        }
    }

    public void addDanmu(String content, float textSize, int textColor) {
        addDanmu(new TCDanmuView.DanmaData(content, textSize, textColor, null));
    }

    @Override
    public void selectVideoQuality(TCVideoQulity quality) {
        // The real view switches the running stream to the chosen quality; this stub only rewrites
        // the model's address and informs the controls, leaving play state and position as they
        // were until the next play.
        if (quality != null && !TextUtils.isEmpty(quality.url) && model != null) {
            model.videoURL = quality.url;
            if (controlView != null) {
                controlView.onVideoQulityChanged(quality);
            }
        }
    }

    @Override
    public void setHWAcceleration(boolean isChecked) {
        hwAcceleration = isChecked;
    }

    @Override
    public void resumeLive() {
        resume();
    }

    @Override
    public void onControlVisibilityChanged(boolean isShowing) {
    }

    @Override
    public float getVideoRate() {
        return playRate;
    }

    @Override
    public void requestPlayMode(PlayMode mode) {
        playMode = mode;
        if (controlView != null) {
            controlView.setPlayMode(mode);
        }
    }

    @Override
    public void changeSpeed(float speed) {
        playRate = speed;
    }

    @Override
    public void changeMirror(boolean mirror) {
        // The real view mirrors the decoded picture through its player; this stub only flips the
        // black placeholder surface, so nothing visible changes on screen.
        this.mirror = mirror;
        videoView.setScaleX(mirror ? -1f : 1f);
    }

    /**
     * In the real view this takes a picture of the current video frame from its player; here the
     * body is empty, so no snapshot is ever made.
     */
    @Override
    public void createSnapshot() {
    }
}
