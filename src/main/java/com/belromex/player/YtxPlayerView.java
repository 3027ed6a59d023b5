/*
 * Renders video from a SimpleExoPlayer and layers state views over it. The constructor inflates a
 * layout, reads styled attributes, puts a TextureView or SurfaceView into an aspect-ratio frame,
 * picks or builds a control view, and adds a shutter to the overlay frame. setPlayer binds the
 * player's video, text and event callbacks to one PlayerListener, and releasePlayer undoes those
 * bindings. Playback state flows through updateViewsForState, which switches the shutter, loading
 * and error views. Touches and state changes show or hide the controller, and the current player
 * manager is handed to whichever control view is installed.
 */
package com.belromex.player;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.VideoListener;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 播放器渲染层
 * 1. 封装surface
 * 2. 封装controlView，
 * 3. 封装展示PlaybackState的layoutView，比如loading，error
 * <p>
 * 注:
 * 1. controllerView和surfaceView皆可在xml中自定义, 其中xml中controllerView id需为ytx_controller,surfaceView皆可任意
 * 2. 互斥的state状态View皆加在overlayFrame中
 * 3. 当controlView 隐藏时，完全由业务方控制显隐
 */
@NBSInstrumented
public class YtxPlayerView extends FrameLayout {
    //Player
    protected SimpleExoPlayer player;
    /**
     * Passed on to each control view whenever either the manager or the controller changes.
     */
    protected PlayerManager playerManager;

    //Helper
    private PlayerListener playerListener;

    //Cache Value
    private int videoRotation;
    /**
     * A value of -1 means no loading layout was configured. Otherwise the layout is inflated the
     * first time buffering is shown.
     */
    private int loadingViewId = -1;
    /**
     * Read from the styled attributes; -1 when the attribute is absent.
     */
    private int errorViewId = -1;
    /**
     * While true, showController does nothing during playback, and state changes hide the
     * controller while playing. It is private and assigned only here, so it stays true.
     */
    private boolean autoShowController = true;

    //View
    private AspectRatioFrameLayout contentFrame;
    /**
     * Covers the video while the player is missing, idle or ended, and is hidden once the first
     * frame renders.
     */
    private View shutterView;
    /**
     * Holds either a TextureView or a SurfaceView, chosen by surface type. It sits at index 0 of
     * contentFrame so other children draw above it.
     */
    private View surfaceView;
    private FrameLayout overlayFrame;
    protected BaseControlView controlView;
    private View loadingView;
    /**
     * Only ever hidden in this class; setErrorView is the only way it gets a value.
     */
    private View errorView;
    private SubtitleView subtitleView;

    public YtxPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor, only a launcher icon is shown. Every other field stays null,
        // because player setup is skipped.
        if (isInEditMode()) {
            ImageView logo = new ImageView(context, attrs);
            logo.setImageResource(R.mipmap.ic_launcher);
            addView(logo);
            return;
        }
        playerListener = new PlayerListener();

        int playerLayoutId = R.layout.widget_ytx_simple_player_view1;
        LayoutInflater.from(context).inflate(playerLayoutId, this);
        // Must run before initSurface and initShutterView, which add children to contentFrame and
        // overlayFrame.
        bindViews();
        //surfaceType
        int surfaceType = 2;
        //controlType 1:live,2:vod
        int controlType = 2;
        //shutter
        int shutterDefaultImageId = -1;
        int shutterId = -1;
        //resizeMode
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;


        // Without attributes, the defaults above apply: TextureView, the vod controller, a default
        // ImageView shutter and fit resize mode. The background color is left untouched.
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.YtxPlayerView, defStyleAttr, 0);
            try {
                loadingViewId = a.getResourceId(R.styleable.YtxPlayerView_ytx_loading_view, loadingViewId);
                errorViewId = a.getResourceId(R.styleable.YtxPlayerView_ytx_error_view, errorViewId);

                shutterId = a.getResourceId(R.styleable.YtxPlayerView_ytx_shutter_view, shutterId);
                surfaceType = a.getInt(R.styleable.YtxPlayerView_ytx_surface_type, surfaceType);
                controlType = a.getInt(R.styleable.YtxPlayerView_ytx_controller_type, controlType);
                shutterDefaultImageId = a.getResourceId(R.styleable.YtxPlayerView_ytx_shutter_default_image, shutterDefaultImageId);

                resizeMode = a.getInt(R.styleable.YtxPlayerView_ytx_resize_mode, resizeMode);
                // Falls back to opaque black when the attribute is unset.
                setPlayerBackgroundColor(a.getColor(R.styleable.YtxPlayerView_ytx_player_background_color, 0xff000000));
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                a.recycle();
            }
        }

        // Surface, controller and shutter are all built after bindViews has found the frames they
        // are added to.
        initSurface(context, surfaceType);
        initController(context, attrs, controlType);
        initShutterView(shutterId, shutterDefaultImageId);
        setResizeMode(resizeMode);
    }

    private boolean hasController() {
        return controlView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN toggles the controller. Returning false leaves the gesture unconsumed,
        // so each new tap toggles once and later events of that gesture are not delivered here.
        if (hasController() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            //展示、隐藏控制栏
            if (!controlView.isVisible()) {
                showController();
            } else {
                hideController();
            }
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (hasController()) {
            showController();
        }
        return false;
    }

    // 从xml 中找子view,如果为null则置为空
    private void bindViews() {
        // Any of these views may be missing from the inflated layout; subtitle styling is applied
        // only when the subtitle view exists.
        contentFrame = findViewById(R.id.ytx_player_content_frame);
        overlayFrame = findViewById(R.id.ytx_player_state_overlay);
        subtitleView = findViewById(R.id.ytx_player_subtitles);
        if (subtitleView != null) {
            subtitleView.setUserDefaultStyle();
            subtitleView.setUserDefaultTextSize();
        }
    }

    // surface type 有两种，一种是自带surface，另一种是textureView，后者可放心嵌套在ScrollView
    private void initSurface(Context context, int surfaceType) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the value 2 gives a TextureView; any other integer gives a SurfaceView.
        surfaceView = surfaceType == 2 ? new TextureView(context) : new SurfaceView(context);
        surfaceView.setLayoutParams(params);
        // A transparent pixel format lets views behind the SurfaceView show through where no video
        // is drawn.
        if (surfaceView instanceof SurfaceView) {
            ((SurfaceView) surfaceView).getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
        contentFrame.addView(surfaceView, 0);
    }

    // 可自定义MediaController，并为其里面的viewId属性赋值为ytx_controller，也可以
    // 自定义MediaController，但是布局属性是否需要加xml:xmlns:app="http://schemas.android.com/apk/res-auto"
    // 采用placeholder方式
    private void initController(Context context, AttributeSet attrs, int controlType) {
        // A controller declared in XML with id ytx_controller takes precedence, and controlType is
        // then ignored.
        BaseControlView controller = findViewById(R.id.ytx_controller);
        if (controller != null) {
            this.controlView = controller;
        } else {
            View placeholder = findViewById(R.id.ytx_player_controller_placeholder);
            // A value of 1 builds the live controller and 2 the vod controller. Any other value
            // leaves controlView null, so the placeholder stays in place.
            if (controlType == 1) {
                controlView = new YtxLiveControlView(context, attrs);
            } else if (controlType == 2) {
                controlView = new YtxControlView(context, attrs);
            }
            if (controlView != null) {
                // The controller takes the placeholder's layout params and child index, so it
                // keeps the placeholder's position and drawing order.
                controlView.setLayoutParams(placeholder.getLayoutParams());
                ViewGroup parent = ((ViewGroup) placeholder.getParent());
                int controllerIndex = parent.indexOfChild(placeholder);
                parent.removeView(placeholder);
                parent.addView(controlView, controllerIndex);
            }
        }
    }

    private void initShutterView(int shutterViewId, int shutterDefaultImageId) {
        if (shutterView == null) {
            // With no custom shutter layout, an ImageView fills the overlay and stretches its
            // image with FIT_XY. It gets an image only when a default image id was given.
            if(shutterViewId == -1){
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                shutterView = new ImageView(getContext());
                if(shutterDefaultImageId != -1) {
                    ((ImageView) shutterView).setImageResource(shutterDefaultImageId);
                }
                shutterView.setLayoutParams(params);
                ((ImageView) shutterView).setScaleType(ImageView.ScaleType.FIT_XY);
                overlayFrame.addView(shutterView);
            }else {
                // Inflating against overlayFrame without attaching still builds layout params for
                // that parent before the view is added.
                shutterView = LayoutInflater.from(getContext()).inflate(shutterViewId, overlayFrame, false);
                overlayFrame.addView(shutterView);
            }
        } else {
            PlayerLogger.log("shutterView not changed, because shutterView is not null");
        }
    }

    private void initLoadingView(int layoutId) {
        // Inflation happens at most once. Later calls from showLoading only log, and so does a
        // loading view that was already supplied through setLoadingView.
        if (loadingView == null) {
            if (layoutId != -1) {
                loadingView = LayoutInflater.from(getContext()).inflate(layoutId, overlayFrame, false);
                loadingView.setVisibility(View.GONE);
                overlayFrame.addView(loadingView);
            } else {
                PlayerLogger.log("loadingView not changed, because layoutId == -1");
            }
        } else {
            PlayerLogger.log("loadingView not changed, because loadingView is not null");
        }
    }

    protected final void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
        if (controlView != null) {
            controlView.setYtxPlayerManager(playerManager);
        }
    }

    protected final void clearPlayerManager(){
        playerManager = null;
        if (controlView != null) {
            controlView.setYtxPlayerManager(null);
        }
    }

    /**
     * Passing the current player again does nothing. Otherwise the old player's bindings are
     * removed first, so no callbacks from two players reach the shared listener.
     */
    protected final void setPlayer(SimpleExoPlayer newPlayer) {
        if (player == newPlayer) {
            return;
        }
        releasePlayer();
        this.player = newPlayer;
        // Runs with the new player before any listener is attached, and returns at once when it is
        // null.
        updateArtwork(true);
        if (newPlayer != null) {
            Player.VideoComponent newVideoComponent = newPlayer.getVideoComponent();
            if (newVideoComponent != null) {
                // The video output is bound to whichever surface type was created in initSurface.
                if (surfaceView instanceof TextureView) {
                    newVideoComponent.setVideoTextureView((TextureView) surfaceView);
                } else if (surfaceView instanceof SurfaceView) {
                    newVideoComponent.setVideoSurfaceView((SurfaceView) surfaceView);
                }
                newVideoComponent.addVideoListener(playerListener);
            }
            Player.TextComponent newTextComponent = newPlayer.getTextComponent();
            if (newTextComponent != null) {
                newTextComponent.addTextOutput(playerListener);
            }
            newPlayer.addListener((Player.EventListener) playerListener);
            if (controlView != null) {
                controlView.setPlayer(newPlayer);
                controlView.setYtxPlayerManager(playerManager);
            }
            // player was just set and is non-null here, so the player's current playback state
            // picks the overlay.
            updateViewsForState(player != null ? player.getPlaybackState() : 0);
            showController();
        }
    }

    /**
     * Listeners and the video surface are detached while the old reference is still valid. Only
     * then is the field cleared and the controller unbound.
     */
    private void releasePlayer() {
        if (player == null) {
            return;
        }
        player.removeListener((Player.EventListener) playerListener);
        Player.VideoComponent videoComponent = player.getVideoComponent();
        if (videoComponent != null) {
            videoComponent.removeVideoListener(playerListener);
            if (surfaceView instanceof TextureView) {
                videoComponent.clearVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                videoComponent.clearVideoSurfaceView((SurfaceView) surfaceView);
            }
        }
        Player.TextComponent textComponent = player.getTextComponent();
        if (textComponent != null) {
            textComponent.removeTextOutput(playerListener);
        }
        player = null;
        if (controlView != null) {
            controlView.setPlayer(null);
        }
        // player is null by this point, so the argument is 0 and updateViewsForState shows the
        // shutter through its null branch.
        updateViewsForState(player != null ? player.getPlaybackState() : 0);
        hideController();

        if (subtitleView != null) {
            // Clearing the cues removes subtitles left over from the released player.
            subtitleView.setCues(null);
        }
    }

    private void updateViewsForState(int playbackState) {
        // Idle or ended shows the shutter, and buffering shows the loading view. The remaining
        // state, ready, hides every overlay.
        if (player == null || playbackState == Player.STATE_IDLE) {//播放器闲置状态 展示shutter
            showShutter();
        } else if (playbackState == Player.STATE_BUFFERING) {//缓存中状态 展示loading
            showLoading();
        } else if (playbackState == Player.STATE_ENDED) {//播放结束状态 展示shutter
            showShutter();
        } else {
            hideOverlays();
        }
    }

    /**
     * Sets the {@link BaseControlView} to be used.
     *
     * @param controller The {@link BaseControlView}.
     */
    final void setController(BaseControlView controller) {
        // Installing the same controller again is a no-op. Otherwise the old one is detached from
        // the player and manager and hidden before the new one is bound and shown.
        if (this.controlView == controller) {
            return;
        }
        if (this.controlView != null) {
            this.controlView.setPlayer(null);
            controlView.setYtxPlayerManager(null);
            hideController();
        }
        this.controlView = controller;
        if (controller != null) {
            controlView.setPlayer(player);
            controlView.setYtxPlayerManager(playerManager);
            showController();
        }
    }

    public BaseControlView getController() {
        return controlView;
    }

    public void showController() {
        // While playing with autoShowController set, the request is ignored, so the controller
        // stays hidden during playback.
        if (isPlaying() && autoShowController) {
            return;
        }
        if (controlView != null) {
            controlView.show(false);
        }
    }

    public void hideController() {
        if (controlView != null) {
            controlView.hide(false);
        }
    }

    public void setResizeMode(int resizeMode) {
        if (contentFrame != null) {
            contentFrame.setResizeMode(resizeMode);
        }
    }

    public void setPlayerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    /**
     * Stores the reference only, without adding the view to overlayFrame. A non-null value also
     * makes initLoadingView skip inflation.
     */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public View getShutterView() {
        return shutterView;
    }

    /**
     * Stores the reference only. The view is not added to overlayFrame, and the previous shutter
     * stays in the layout.
     */
    public void setShutterView(View shutterView) {
        this.shutterView = shutterView;
    }

    public void setShutterBackgroundColor(int color) {
        if (shutterView != null) {
            shutterView.setBackgroundColor(color);
        }
    }

    public void setShutterBackground(Drawable drawable) {
        // Only an ImageView shutter accepts a drawable; a shutter inflated from a custom layout
        // ignores this call.
        if (shutterView != null && shutterView instanceof ImageView) {
            ((ImageView) shutterView).setImageDrawable(drawable);
        }
    }

    /**
     * 重置播放器，释放Player，并展示ShutterView
     */
    public void reset() {
        // Releasing the player already shows the shutter; the controller is released last.
        releasePlayer();
        showShutter();
        if (controlView != null) {
            controlView.release();
        }
    }

    /**
     * show shutter
     */
    private void showShutter() {
        // The shutter replaces the error and loading views but does not hide itself elsewhere;
        // hideOverlays or the first rendered frame does that.
        if (shutterView != null) {
            shutterView.setVisibility(VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * show loading
     */
    private void showLoading() {
        // Inflates the loading layout on first use. The shutter is left as it was.
        initLoadingView(loadingViewId);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * hide others
     */
    private void hideOverlays() {
        if (shutterView != null) {
            shutterView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * Applies a texture rotation to a {@link TextureView}.
     */
    private static void applyRotation(TextureView textureView, int rotationDegrees) {
        // Rotation uses the view's centre as pivot, then scales so the rotated content fills the
        // original bounds. For a 1600x900 view at 90 degrees, the rotated rect is 900x1600, so it
        // scales x by 1600/900 ≈ 1.78 and y by 900/1600 = 0.5625.
        float textureViewWidth = textureView.getWidth();
        float textureViewHeight = textureView.getHeight();
        // A zero size or zero rotation resets the view to the identity transform.
        if (textureViewWidth == 0 || textureViewHeight == 0 || rotationDegrees == 0) {
            textureView.setTransform(null);
        } else {
            Matrix transformMatrix = new Matrix();
            float pivotX = textureViewWidth / 2;
            float pivotY = textureViewHeight / 2;
            transformMatrix.postRotate(rotationDegrees, pivotX, pivotY);
            RectF originalTextureRect = new RectF(0, 0, textureViewWidth, textureViewHeight);
            RectF rotatedTextureRect = new RectF();
            transformMatrix.mapRect(rotatedTextureRect, originalTextureRect);
            transformMatrix.postScale(textureViewWidth / rotatedTextureRect.width(),
                    textureViewHeight / rotatedTextureRect.height(), pivotX, pivotY);
            textureView.setTransform(transformMatrix);
        }
    }

    private boolean isPlaying() {
        return player != null && player.isPlayingAd() && player.getPlayWhenReady();
    }

    @SuppressWarnings({"ConstantConditions"})
    private void updateArtwork(boolean forceReset) {
        // Nothing is scanned when there is no player or no tracks. A selected video track ends the
        // scan, and otherwise the first format carrying metadata is passed to createArtworkBitmap.
        if (player == null || player.getCurrentTrackGroups().isEmpty()) {
            return;
        }
        TrackSelectionArray selections = player.getCurrentTrackSelections();
        for (int i = 0; i < selections.length; i++) {
            // Selection index i matches renderer index i, so this checks whether any video
            // renderer has a track selected.
            if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO && selections.get(i) != null) {
                PlayerLogger.log("updateForCurrentTrackSelections hideArtwork");
                return;
            }
        }
        for (int i = 0; i < selections.length; i++) {
            TrackSelection selection = selections.get(i);
            if (selection != null) {
                for (int j = 0; j < selection.length(); j++) {
                    Metadata metadata = selection.getFormat(j).metadata;
                    if (metadata != null) {
                        createArtworkBitmap(metadata);
                        return;
                    }
                }
            }
        }
    }

    private Bitmap createArtworkBitmap(Metadata metadata) {
        // Only the first ApicFrame entry is decoded; metadata without one yields null.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof ApicFrame) {
                byte[] artworkData = ((ApicFrame) entry).pictureData;
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(artworkData, 0, artworkData.length);
                PlayerLogger.log("createBitmapFromMetadata bitmap: " + bitmap);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * One instance receives player events, video size and first-frame events, subtitle cues, and
     * layout changes of the surface view.
     */
    private final class PlayerListener extends Player.DefaultEventListener
            implements View.OnLayoutChangeListener, TextOutput, VideoListener {
        @Override
        public void onCues(List<Cue> cues) {
            PlayerLogger.log("onCues " + (cues == null ? " is null" : cues.size()));
            if (subtitleView != null) {
                subtitleView.onCues(cues);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {
            PlayerLogger.log("onVideoSizeChanged width: " + width + ", height: " + height
                    + ", unappliedRotationDegrees: " + unappliedRotationDegrees
                    + ", pixelWidthHeightRatio: " + pixelWidthHeightRatio);
            if (contentFrame == null) {
                return;
            }
            // A zero width or height gives an aspect ratio of 1. For example, 1920x1080 with a
            // pixel ratio of 1 gives 1.78, and a 90 degree rotation below inverts that to 0.5625.
            float videoAspectRatio = (height == 0 || width == 0) ? 1 : (width * pixelWidthHeightRatio)
                    / height;

            if (surfaceView instanceof TextureView) {
                // Try to apply rotation transformation when our surface is a TextureView.
                if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                    // We will apply a rotation 90/270 degree to the output texture of the TextureView.
                    // In this case, the output video's width and height will be swapped.
                    videoAspectRatio = 1 / videoAspectRatio;
                }
                // The layout listener is registered only while the rotation is non-zero, so it is
                // removed before the new rotation is stored and never added twice.
                if (videoRotation != 0) {
                    surfaceView.removeOnLayoutChangeListener(this);
                }
                videoRotation = unappliedRotationDegrees;
                if (videoRotation != 0) {
                    // The texture view's dimensions might be changed after layout step.
                    // So add an OnLayoutChangeListener to apply rotation after layout step.
                    surfaceView.addOnLayoutChangeListener(this);
                }
                // The rotation is applied right away for the current size, and onLayoutChange
                // applies it again after later layouts.
                applyRotation((TextureView) surfaceView, videoRotation);
            }

            // Set for both surface types, so the frame letterboxes the video to this ratio.
            contentFrame.setAspectRatio(videoAspectRatio);
        }

        @Override
        public void onRenderedFirstFrame() {
            PlayerLogger.log("onRenderedFirstFrame");
            // The first frame replaces every overlay, including the shutter, even if the state is
            // still buffering.
            hideOverlays();
        }

        @Override
        public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            PlayerLogger.log("onTracksChanged");
            updateArtwork(false);
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            super.onPlayerError(e);
            PlayerLogger.log("onPlayerError : " + e.getMessage());
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            PlayerLogger.log("onPlayerStateChanged" + " playbackState: " + playbackState + ", playWhenReady: " + playWhenReady);
            // Overlays are updated first, then the controller is hidden while playing, or shown
            // otherwise.
            updateViewsForState(playbackState);
            if (isPlaying() && autoShowController) {
                hideController();
            } else {
                showController();
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            PlayerLogger.log("onPositionDiscontinuity reason: " + reason);
            // During playback a seek or track transition hides the controller; otherwise its
            // visibility is left alone.
            if (isPlaying() && autoShowController) {
                hideController();
            }
        }

        // implements OnLayoutChangeListener
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            PlayerLogger.log("onLayoutChange");
            // Runs only while a non-zero rotation is set, and recomputes the transform with the
            // view's new width and height.
            applyRotation((TextureView) view, videoRotation);
        }
    }
}
