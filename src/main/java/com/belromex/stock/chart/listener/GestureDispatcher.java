/*
 * Turns chart gestures into a highlight mode. A long press during a touch that did not begin with
 * a double tap turns highlighting on, and then every touch and move goes to the registered
 * GestureObservers. The gesture end ends the highlight, or a single tap does when resetOnRelease
 * is false. Ending sends onEnd to the observers and onHighlightCleared to the HighlightListener.
 * The flags below carry this state between callbacks within one gesture.
 */
package com.belromex.stock.chart.listener;

import android.database.Observable;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class GestureDispatcher implements OnChartGestureListener {


    private HighlightListener highlightListener;
    private DoubleTapListener doubleTapListener;

    /**
     * When true, each gesture end clears the highlight; when false, a single tap does.
     */
    private boolean resetOnRelease = true;

    private boolean highlighting;

    /**
     * Set at gesture start unless a double tap came first; a long press without it is ignored.
     */
    private boolean waitingHighlight;

    /**
     * Cleared at every gesture end, so it blocks highlighting only for the gesture it occurred in.
     */
    private boolean doubleTapped;

    private final GestureObservable observers = new GestureObservable();


    private void dispatchTouch(MotionEvent event) {
        if (!highlighting) {
            return;
        }
        observers.notifyTouch(event);
    }

    @Override
    public void onChartGestureStart(MotionEvent event, ChartGesture lastPerformedGesture) {
        if (!doubleTapped) {
            waitingHighlight = true;
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent event) {
        if (!resetOnRelease) {
            endHighlight();
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent event, ChartGesture lastPerformedGesture) {
        waitingHighlight = false;
        doubleTapped = false;
        if (resetOnRelease) {
            endHighlight();
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent event) {
        // A second long press during a highlight is ignored.
        if (!waitingHighlight || highlighting) {
            return;
        }
        // Set before dispatching, because dispatchTouch drops events while highlighting is false.
        highlighting = true;
        dispatchTouch(event);
        if (highlightListener != null) {
            highlightListener.onHighlight();
        }
    }

    @Override
    public void onChartMove(MotionEvent event, BarLineChartBase<?> dataCollection) {
        if (highlighting) {
            dispatchTouch(event);
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent event) {
        doubleTapped = true;
        // Stops a long press later in this gesture from starting a highlight.
        waitingHighlight = false;
        if (doubleTapListener != null) {
            doubleTapListener.onDoubleTap(event);
        }

    }

    public void endHighlight() {
        if (observers == null) {
            return;
        }
        // Runs whether or not a highlight was active, so observers and the listener get these
        // calls on every gesture end while resetOnRelease is true.
        highlighting = false;
        observers.notifyEnd();
        if (highlightListener != null) {
            highlightListener.onHighlightCleared();
        }
    }

    public void addObserver(GestureObserver observer) {
        observers.registerObserver(observer);
    }

    public void setHighlightListener(HighlightListener listener) {
        this.highlightListener = listener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void removeObserver(GestureObserver observer) {
        observers.unregisterObserver(observer);
    }

    @Override
    public void onChartFling(MotionEvent event, MotionEvent event1, float fl, float fl1) {

    }

    @Override
    public void onChartTranslate(MotionEvent event, float x, float y) {

    }

    @Override
    public void onChartScale(MotionEvent event, float scaleX, float scaleY) {

    }

    /**
     * Built on the Android framework Observable, whose registerObserver rejects null and duplicate
     * observers; notifications reach observers in registration order.
     */
    public final class GestureObservable extends Observable<GestureDispatcher.GestureObserver> {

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
        public void unregisterObserver(GestureObserver observer) {
            if (observer == null) return;
            synchronized (mObservers) {
                int index = mObservers.indexOf(observer);
                if (index == -1) {
                    return;
                }
                mObservers.remove(index);
            }
        }
    }

    /**
     * onTouch gets each event while highlighting, and onEnd gets called when the highlight is
     * cleared.
     */
    public interface GestureObserver {
        void onTouch(MotionEvent event);

        void onEnd();
    }
}
