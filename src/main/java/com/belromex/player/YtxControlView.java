/*
 * Implements the controller hooks with a layout holding a play/pause button, a seek bar, time
 * labels and an optional orientation toggle. Seek-bar drags call `startScrub` and `stopScrub`, and
 * the scrubbing flag keeps `updateProgressViews` from overwriting the thumb while the user drags.
 * The seek bar works in milliseconds because its maximum is set to the media duration. The
 * orientation button is hidden in PiP mode and otherwise asks the playback controller to switch
 * the hosting activity's orientation.
 */
package com.belromex.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class YtxControlView extends BaseControlView {

    private ImageView orientationButton;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    public YtxControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ytx_media_controller, this, true);

        playButton = findViewById(R.id.media_controller_play_pause);
        seekBar = findViewById(R.id.media_controller_seek_bar);
        currentTimeView = findViewById(R.id.media_controller_current_time);
        totalTimeView = findViewById(R.id.media_controller_total_time);
        orientationButton = findViewById(R.id.media_controller_change_orientation);
        // This initial maximum holds only until the first `updateProgressViews`, which replaces it
        // with the duration in milliseconds.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Only drags update the label here. Programmatic progress changes already set it
                // in `updateProgressViews`.
                currentTimeView.setText(formatTime(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                startScrub();
            }

            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress value is a millisecond position, because the maximum equals the
                // duration.
                stopScrub(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isPlaying()) {
                    pause();
                } else {
                    // After playback has ended, play first rewinds to the start, so pressing the
                    // button replays from the beginning.
                    if(isEnded()) {
                        seekTo(0);
                    }
                    play();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (orientationButton != null) {
            orientationButton.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Switching only works when the view's context is an `Activity`. A landscape
                    // request switches to portrait, and any other request switches to landscape.
                    if (playerManager != null && getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            playerManager.setPortraitOrientation(activity);
                        } else {
                            playerManager.setLandscapeOrientation(activity);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(orientationButton != null) {
            // Reads `isPip` at every attach, so a change made with `setPip` shows up the next time
            // the view is attached.
            orientationButton.setVisibility(isPip() ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onError() {

    }

    @Override
    protected void onEnded() {
        currentTimeView.setText(formatTime(0));
    }

    @Override
    protected void updateRepeatMode(int repeatMode) {

    }

    @Override
    protected void updateProgressViews(long position, long bufferedPosition, long duration) {
        // While scrubbing, the thumb, current time and buffer bar are left as the user set them.
        // Only the total time keeps updating.
        if (!isScrubbing()) {
            seekBar.setMax((int) duration);
            if(isEnded()) {
                // When ended, the bar and label show 0 instead of the final position.
                seekBar.setProgress(0);
                currentTimeView.setText(formatTime(0));
            } else {
                seekBar.setProgress((int) position);
                currentTimeView.setText(formatTime(position));
            }
            seekBar.setSecondaryProgress((int) bufferedPosition);
        }
        totalTimeView.setText(formatTime(duration));
    }

    @Override
    protected void updateSeekEnabled() {
        // Enabled only when `isSeekable` is true, so live streams and non-seekable windows can't
        // be dragged.
        seekBar.setEnabled(isSeekable());
    }

    @Override
    protected void updatePlayButton(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.mipmap.ic_video_play);
        } else {
            playButton.setImageResource(R.mipmap.ic_video_pause);
        }
    }
}
