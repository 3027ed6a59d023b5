/*
 * Keeps a visible index window [startIndex, endIndex) over dataCount quotes and moves it with
 * chart gestures. Horizontal drags shift it by whole bars, and pinches resize it to between 20 and
 * 160 bars. Each change is reported to the KlineObservers through onRangeChanged, which reads the
 * indices at call time, so they are set first. A long press during a touch switches to highlight
 * mode, where moves go to observers instead of dragging, until the gesture ends. With dataCount 0
 * a drag clamps the window to empty, so resetRange, setDataCount or updateDataCount must supply a
 * count first.
 */
package com.belromex.stock.chart.listener;

import android.database.Observable;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lorneza.socketprovider.LogUtil;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import org.joda.time.DateTime;

//manage chart data gestures
public class KlineGestureListener implements OnChartGestureListener {

    /**
     * Set at gesture start unless a double tap came first; a long press is ignored without it.
     */
    private boolean touching;
    /**
     * Marks that this gesture shifted the range, so gesture end sends onDragEnd only after a real
     * drag.
     */
    private boolean dragged;
    /**
     * Pixels of this gesture already turned into bar moves; subtracting them makes each move
     * measure only new distance.
     */
    private float dragOffsetX;
    private HighlightListener highlightListener;

    private boolean resetOnRelease = true;

    private PointF lastTouch = new PointF();
    /**
     * While true, moves go to observers and pinches are ignored.
     */
    private boolean highlighted;
    // The chart the current touch moves on (told by onChartMove); a pinch scales its visible bar
    // count.
    private BarLineChartBase<?> touchedChart;

    private final KlineObservable observers = new KlineObservable();

    private KlineRangeListener klineListener = KlineRangeListener.EMPTY_LISTENER;
    private boolean doubleTapped;
    private DoubleTapListener doubleTapListener;
    private DragListener dragListener;

    /**
     * Half-open window: resetRange sets endIndex to dataCount, so endIndex is exclusive.
     */
    private int startIndex;
    private int endIndex;
    //all the kline data count
    private int dataCount;

    /**
     * visibleCount is the default page restored by resetRange; pageSize is the current page,
     * changed by pinches.
     */
    private int visibleCount = 66;
    private int pageSize = 66;

    private void notifyRangeChanged(int direction, String type) {
        observers.notifyRangeChanged(direction, type);
    }

    private int clampToDataCount(int end) {
        return Math.min(end, dataCount);
    }

    private int clampToZero(int index) {
        return Math.max(index, 0);
    }

    /**
     * drag directly handle by start and end
     *
     * @param moved number of data points moved
     */
    private void onDrag(int moved, BarLineChartBase chart) {
        // The local pageSize is the number of bars that fit: the content's right edge in pixels is
        // mapped to an x value and one is added. Example: an edge at x 65.4 gives 66 bars and a
        // half page of 33. A positive moved shifts the window toward index 0.
        float[] points = new float[]{0, 0};
        points[0] = chart.getViewPortHandler().contentRight();
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(points);
        int pageSize = ((int) points[0]) + 1;
        int halfPageSize = pageSize / 2;
        int newStart = startIndex - moved;
        int newEnd = newStart + pageSize;
        LogUtil.debug("KlineGestureListener",String.format("===onDrag, startIndex:%d, endIndex:%d, moved:%d, start:%d, end:%d, time:%s",startIndex,endIndex,moved,newStart,newEnd, DateTime.now().toString()));

        // Fires on every drag that leaves the start within 50 bars of index 0, not just once.
        if (newStart <= 50 && klineListener != null) {
            klineListener.onReachStart();
        }
        // Before index 0 the window is pinned to 0 and sized from the field pageSize, not the
        // local one.
        if (newStart < 0) {
            newEnd = clampToDataCount(this.pageSize);
            newStart = 0;
        }
        if (newEnd > dataCount) {
            if (klineListener != null) {
                klineListener.onReachEnd();
            }
            newEnd = dataCount;
        }

        // At the data end the window keeps at least half a page. Example: dataCount 100,
        // startIndex 90 and moved -5 give start 95 and end 161. The end is clamped to 100 with
        // onReachEnd, and the start is pulled back to 67.
        if (newEnd == dataCount && newEnd - newStart < halfPageSize) {
            newStart = clampToZero(newEnd - halfPageSize);
        }

        startIndex = newStart;
        endIndex = newEnd;

        LogUtil.debug("KlineGestureListener", "===onDrag complete, startIndex: " + startIndex + ", endIndex: " + endIndex);
        // Direction 0 with type "drag"; observers read the fields set just above.
        notifyRangeChanged(0, "drag");
    }

    private void dispatchTouch(MotionEvent event) {
        if (!highlighted)
            return;
        observers.notifyTouch(event);
    }


    public void setKlineListener(KlineRangeListener klineListener) {
        this.klineListener = klineListener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void removeObserver(KlineObserver observer) {
        observers.unregisterObserver(observer);
    }

    @Override
    public void onChartGestureStart(MotionEvent event, ChartGesture lastPerformedGesture) {
        LogUtil.info("KlineGestureListener", "----TouchEvent onChartGestureStart " + event.getAction());

        // A double tap earlier in the gesture keeps touching false, so no highlight can start.
        if (!doubleTapped) {
            touching = true;
        }
        dragged = false;
        // This stores the drag origin; onChartMove() treats x == 0 as "no origin", so a touch at exactly x=0
        // starts no drag.
        lastTouch.set(event.getX(), event.getY());
        dragOffsetX = 0;

    }

    @Override
    public void onChartSingleTapped(MotionEvent event) {
        if (!resetOnRelease) {
            endHighlight();
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent event, ChartGesture lastPerformedGesture) {
        LogUtil.info("KlineGestureListener", "----TouchEvent onChartGestureEnd " + event.getAction());

        touching = false;
        doubleTapped = false;
        // Resetting the origin to 0 stops later moves from dragging until a new gesture begins.
        lastTouch.set(0, 0);
        dragOffsetX = 0;

        // endHighlight runs on every gesture end here, even with no highlight.
        if (resetOnRelease) {
            endHighlight();
        }
        if (dragged) {
            dragged = false;
            if (dragListener != null) {
                dragListener.onDragEnd();
            }
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent event) {
        if (!touching || highlighted) {
            return;
        }
        // Set before dispatching, because dispatchTouch drops events while highlighted is false.
        highlighted = true;
        LogUtil.info("KlineGestureListener", "----TouchEvent performHighlight " + event.getAction());
        dispatchTouch(event);
        if (highlightListener != null) {
            highlightListener.onHighlight();
        }
    }

    @Override
    public void onChartMove(MotionEvent event, BarLineChartBase<?> dataCollection) {
        touchedChart = dataCollection;
        if (highlighted) {
            dispatchTouch(event);
        } else {
            // x 0 means no origin since the last gesture end.
            if (lastTouch.x == 0) return;
            //drag to left or right
            float distance = dataCollection.getDistanceBetweenData();
            // baseDx is positive when the finger moves left. It is scaled by the chart's x scale,
            // and anything under one bar's distance is ignored.
            float baseDx = lastTouch.x - event.getX() - dragOffsetX;
            float moveDx = baseDx * dataCollection.getScaleX();
            if (Math.abs(moveDx) < distance) {
                return;
            }
            dragged = true;
            // The whole baseDx is consumed, so a leftover fraction of a bar is dropped. Example:
            // distance 10, scale 1, origin 300 and finger at 325 give baseDx -25, moved 2 and
            // offset -25. A next event at 330 gives baseDx -5 and is ignored.
            dragOffsetX += baseDx;
            int moved = (int) (-moveDx / distance);
            onDrag(moved, dataCollection);
            if (dragListener != null) {
                dragListener.onDrag();
            }
        }
    }

    @Override
    public void onChartScale(MotionEvent event, float scaleX, float scaleY) {
        if (highlighted || touchedChart == null) {
            return;
        }
        // The chart's current visible count is divided by 1 + (scaleX-1)/5, clamped to 20..160 and
        // rounded up. Example: 66 bars with scaleX 2 give 55; with scaleX 0.5, 66/0.9 = 73.3
        // rounds up to 74.
        int dataWidth = touchedChart.getRendererXAxis().getTransformer().getVisibleCount();
        int baseWidth = dataWidth;
        int dataNumberOnePage = (int) Math.ceil(Math.min(Math.max(baseWidth / (1 + (scaleX - 1) / 5.0F), 20), 160));
        // Stored even when the bar count does not change.
        pageSize = dataNumberOnePage;
        LogUtil.debug("KlineGestureListener", "dataNumberOnePage: " + pageSize);
        int pageSizeDelta = dataNumberOnePage - dataWidth;
        if (pageSizeDelta != 0) {
            // At index 0 the start stays and the end grows or shrinks; elsewhere the end stays and
            // the start moves.
            if (startIndex == 0) {
                endIndex = clampToDataCount(startIndex + dataNumberOnePage);
            } else {
                startIndex = clampToZero(endIndex - dataNumberOnePage);
            }
            // For pinches the direction argument carries the new page size.
            notifyRangeChanged(pageSize, "scale");
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent event) {
        // Cancels the touch so a long press in this gesture cannot highlight; doubleTapped lasts
        // until the gesture end.
        touching = false;
        doubleTapped = true;
        LogUtil.info("KlineGestureListener", "----TouchEvent onChartDoubleTapped " + event.getAction());

        if (doubleTapListener != null) {
            doubleTapListener.onDoubleTap(event);
        }
    }

    @Override
    public void onChartFling(MotionEvent event, MotionEvent event1, float fl, float fl1) {

    }


    @Override
    public void onChartTranslate(MotionEvent event, float moveX, float moveY) {

    }

    /**
     * reset range if the old position in the data end
     *
     * @param newDataCount data count
     */
    public void setDataCount(int newDataCount) {
        // Only a window sitting at the data end follows new data. Example: old count 100 and
        // window [34, 100) with new count 105 give [39, 105). A window elsewhere keeps its
        // indices.
        if (endIndex == dataCount) {
            int delta = newDataCount - dataCount;
            startIndex = Math.max(0, startIndex + delta);
            endIndex = Math.max(0, endIndex + delta);

        }
        dataCount = newDataCount;
    }

    /**
     * shifts the range by the change of the data count
     *
     * @param newDataCount data count
     */
    public void updateDataCount(int newDataCount) {
        // Shifts the start by the change wherever the window is, then places the end one page
        // later, clamped to the data. Example: count 100 to 150, start 34 and pageSize 66 give
        // start 84 and end 150.
        int delta = newDataCount - dataCount;
        dataCount = newDataCount;
        startIndex += delta;
        endIndex = clampToDataCount(startIndex + this.pageSize);
    }

    public int getVisibleCount() {
        // Returns the default page size, not the size after pinching.
        return visibleCount;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void endHighlight() {
        if (observers == null) {
            return;
        }
        // Clears and notifies on every call, whether or not a highlight was active.
        highlighted = false;
        observers.notifyEnd();
        if (highlightListener != null) {
            highlightListener.onHighlightCleared();
        }
    }

    public void resetRange(int dataCount) {
        // Shows the last page at the default size. Example: dataCount 30 and visibleCount 66 give
        // [0, 30).
        this.pageSize = visibleCount;
        this.dataCount = dataCount;
        this.endIndex = dataCount;
        this.startIndex = Math.max(0, dataCount - pageSize);
    }

    public void addObserver(KlineObserver observer) {
        observers.registerObserver(observer);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setVisibleCount(int visibleCount) {
        // Takes effect at the next resetRange.
        this.visibleCount = visibleCount;
    }

    public interface KlineObserver {
        void onTouch(MotionEvent event);

        void onEnd();


        /**
         * type is "drag" with direction 0, or "scale" with direction set to the new page size.
         */
        void onRangeChanged(int direction, int startIndex, int endIndex, String type);
    }

    public interface KlineRangeListener {
        /**
         * Initial value of klineListener; ignores both callbacks.
         */
        KlineRangeListener EMPTY_LISTENER = new KlineRangeListener() {
            @Override
            public void onReachStart() {

            }

            @Override
            public void onReachEnd() {

            }
        };

        void onReachStart();

        void onReachEnd();
    }

    public void setHighlightListener(HighlightListener listener) {
        highlightListener = listener;
    }

    /**
     * unregisterObserver ignores null or unknown observers instead of throwing as the framework
     * Observable does.
     */
    public final class KlineObservable extends Observable<KlineGestureListener.KlineObserver> {

        public void notifyEnd() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onEnd();
            }
        }

        public void notifyTouch(MotionEvent event) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onTouch(event);
            }
        }

        @Override
        public void unregisterObserver(KlineObserver observer) {
            if (observer == null) return;
            synchronized (mObservers) {
                int index = mObservers.indexOf(observer);
                if (index == -1) {
                    return;
                }
                mObservers.remove(index);
            }
        }

        /**
         * Reads the outer listener's startIndex and endIndex at the moment of the call.
         */
        public void notifyRangeChanged(int direction, String type) {

            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onRangeChanged(direction, startIndex, endIndex, type);
            }
        }

    }
}
