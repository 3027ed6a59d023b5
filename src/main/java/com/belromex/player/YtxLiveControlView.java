/*
 * A media controller with two controls, play/pause and an orientation toggle. The constructor
 * inflates its layout and wires both clicks: play/pause follows isPlaying(), and the orientation
 * toggle asks playerManager to switch the hosting activity. The base class calls updatePlayButton
 * to swap the play/pause icon. The other state hooks are left empty, so repeat mode, seeking,
 * progress, errors and playback end leave this controller unchanged.
 */
package com.belromex.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 横竖屏控制器,仅有播放/暂停和横竖屏2个按钮
 */
public class YtxLiveControlView extends BaseControlView {

    private ImageButton playPauseButton;
    private FrameLayout changeOrientationContainer;
    private ImageView changeOrientationIcon;

    public YtxLiveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxLiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.widget_ytx_live_media_controller, this, true);

        playPauseButton = (ImageButton) findViewById(R.id.media_controller_play_pause);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Click-tracking hooks wrap the handler: the enter call runs first, and the exit
                // and view-click tracking calls run after the action.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button toggles. While playing it pauses, and otherwise it starts playback.
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeOrientationContainer = (FrameLayout) findViewById(R.id.media_controller_change_orientation);
        // The orientation container may be absent from the layout. In that case no click handler
        // is set, and onAttachedToWindow skips it too.
        if (changeOrientationContainer != null) {
            changeOrientationContainer.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The context must be an Activity itself. If the view was built with a
                    // wrapping context, the click only runs the tracking hooks.
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts as landscape.
                        // Any other requested value, including unspecified or reverse landscape,
                        // leads to toLandscape.
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                            playerManager.toPortrait(activity);
                        } else {
                            playerManager.toLandscape(activity);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        changeOrientationIcon = (ImageView) findViewById(R.id.iv_live_change_orientation);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (changeOrientationContainer != null) {
            // Visibility is decided once per attach: the container is GONE whenever isPip() is
            // true at that moment.
            changeOrientationContainer.setVisibility(isPip() ? GONE : VISIBLE);
        }
    }

    @Override
    protected void updatePlayButton(boolean showPlayButton) {
        // A true flag means playback is stopped, so the play icon is shown, and false shows the
        // pause icon.
        if (showPlayButton) {
            playPauseButton.setBackgroundResource(R.mipmap.ic_live_video_play);
        } else {
            playPauseButton.setBackgroundResource(R.mipmap.ic_live_video_pause);
        }
    }

    @Override
    protected void updateRepeatMode(int repeatMode) {
    }

    @Override
    protected void updateSeekEnabled() {
    }

    @Override
    protected void updateProgressViews(long position, long duration, long bufferedPosition) {
    }

    @Override
    protected void onError() {

    }

    @Override
    protected void onEnded() {

    }
}
