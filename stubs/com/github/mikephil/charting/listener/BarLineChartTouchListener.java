// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a tap highlights the nearest entry, a drag moves the view port, long press and double tap go to the gesture listener.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

@SuppressWarnings("rawtypes")
public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase> {
    private final Matrix mMatrix;

    public BarLineChartTouchListener(BarLineChartBase chart, Matrix touchMatrix) {
        super(chart);
        mMatrix = touchMatrix;
    }

    /**
     * Unlike MPAndroidChart, this stub handles no pinch zoom and no fling deceleration.
     * ACTION_MOVE only reaches the fork's onChartMove, and dragging comes from onScroll.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) startAction(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            if (l != null) l.onChartMove(event, mChart);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            endAction(event);
            mLastGesture = ChartGesture.NONE;
        }
        return handled || true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (!mChart.isHighlightPerTapEnabled()) return false;
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        Highlight[] current = mChart.getHighlighted();
        if (h == null || (current != null && current.length > 0 && h.equalTo(current[0]))) mChart.highlightValue(null, true);
        else mChart.highlightValue(h, true);
        return true;
    }

    /**
     * This only tells the gesture listener, whereas MPAndroidChart also zooms in around the tap
     * when double-tap zoom is enabled and the chart has data.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
        if (mChart.isLongPressShowHighLight()) mChart.highlightTouch(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled()) return false;
        mLastGesture = ChartGesture.DRAG;
        Matrix m = new Matrix(mMatrix);
        m.postTranslate(-distanceX, -distanceY);
        mChart.getViewPortHandler().refresh(m, mChart, true);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartTranslate(e2, -distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
