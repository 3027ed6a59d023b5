/*
 * Abstract overlay view for gesture-driven progress: subclasses draw the progress value, the time
 * text and the bar's visibility. show() makes the view visible and schedules it to hide after
 * delayToHide milliseconds, restarting that countdown on every call. startProgress is only stored
 * here, for callers to set and read back.
 */
package com.tencent.liteav.demo.play.gestureProgress;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseGestureProgress extends RelativeLayout {

    /**
     * Milliseconds the view stays visible after the latest show(); defaults to 1000.
     */
    private int           delayToHide  = 1000;
    protected HideRunnable mHideRunnable;

    public long getStartProgress() {
        return startProgress;
    }

    private long startProgress;

    public void setDelayToHide(int mTime) {
        this.delayToHide = mTime;
    }

    public void setStartProgress(long startProgress) {
        this.startProgress = startProgress;
    }

    public abstract void setProgress(int progress);

    public abstract void setDisplayTime(long current, long duration);

    public void setThumbnail(Bitmap bitmap) {

    }

    public abstract void setProgressVisibility(boolean visibility);

    public class HideRunnable implements Runnable {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Cancelling the pending hide before posting a new one means repeated show() calls extend
        // the display instead of queueing several hides.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, delayToHide);
    }

    public BaseGestureProgress(Context context) {
        super(context);
    }

    public BaseGestureProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
