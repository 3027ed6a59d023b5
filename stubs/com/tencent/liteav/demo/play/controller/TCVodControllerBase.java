// Stand-in for the Tencent SuperPlayer demo's VOD controller base (SuperPlayerKit sample source,
// not published): a BaseController whose subclasses inflate their own layout and set the seek bar
// and time texts; it shows the progress on them and turns seek-bar drags into seeks.
package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.liteav.demo.play.view.ISeekBar;

public abstract class TCVodControllerBase extends BaseController implements SeekBar.OnSeekBarChangeListener {
    protected LayoutInflater mLayoutInflater;
    protected SeekBar mSeekBarProgress;
    protected TextView mTvCurrent;
    protected TextView mTvDuration;
    protected View mGestureVideoProgressLayout;

    public TCVodControllerBase(Context context) {
        this(context, null);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getMaxShiftTime() {
        return 0;
    }

    @Override
    public long getLivePushDuration() {
        return 0;
    }

    /** Shows the position on the time texts and, unless it is being dragged, on the seek bar. */
    @Override
    protected void updateProgress(long current, long duration, long buffer) {
        if (mTvCurrent != null) {
            mTvCurrent.setText(TCTimeUtils.formattedTime(current));
        }
        if (mTvDuration != null) {
            mTvDuration.setText(TCTimeUtils.formattedTime(duration));
        }
        if (mSeekBarProgress != null && !isSeekbarTouching() && duration > 0) {
            int max = mSeekBarProgress.getMax();
            mSeekBarProgress.setProgress((int) (current * max / duration));
            mSeekBarProgress.setSecondaryProgress((int) (buffer * max / duration));
        }
    }

    private static ISeekBar asISeekBar(final SeekBar seekBar) {
        return new ISeekBar() {
            @Override
            public int getProgress() {
                return seekBar.getProgress();
            }

            @Override
            public int getMax() {
                return seekBar.getMax();
            }
        };
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        onStartTrackingTouch(asISeekBar(seekBar));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onStopTrackingTouch(asISeekBar(seekBar));
    }
}
