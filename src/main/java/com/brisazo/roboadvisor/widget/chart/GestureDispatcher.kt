/*
 * Turns single taps on a chart into alternating start and end notices for registered observers;
 * every other gesture callback does nothing. Once this is set as the chart's gesture listener,
 * each non-null tap flips havePress, and GestureObservable, an android.database.Observable, passes
 * the notice on to every observer. Observers join and leave through addObserver and
 * removeObserver.
 */
package com.brisazo.roboadvisor.widget.chart

import android.database.Observable
import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData
import com.github.mikephil.charting.data.Entry

class GestureDispatcher: com.github.mikephil.charting.listener.OnChartGestureListener {

    interface GestureObserver {
        fun onGestureStart(me: MotionEvent?)
        fun onGestureEnd()
    }

    /**
     * True after an odd number of non-null taps: the first tap sends start and sets it, and the
     * next tap sends end and clears it.
     */
    private var havePress = false
    private val observable = GestureObservable()


    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {

    }

    override fun onChartTranslate(me: MotionEvent?, distanceX: Float, distanceY: Float) {
    }

    override fun onChartScale(
        me: MotionEvent?,
        scaleX: Float,
        scaleY: Float
    ) {
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
        // A null event neither notifies observers nor flips the toggle.
        if (null == me) {
            return
        }
        // E.g. taps 1, 2 and 3 send start, end and start; only the start notice carries the event.
        if (!havePress) {
            havePress = true
            observable.notifyStart(me)
        } else {
            havePress = false
            observable.notifyEnd()
        }
    }


    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartMove(
        me: MotionEvent?,
        chart: BarLineChartBase<*>?
    ) {
    }

    override fun onChartFling(me: MotionEvent?, endTouchEvent: MotionEvent?, translateX: Float, translateY: Float) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    fun addObserver(observer: GestureObserver) {
        observable.registerObserver(observer)
    }


    fun removeObserver(observer: GestureObserver) {
        observable.unregisterObserver(observer)
    }

    class GestureObservable : Observable<GestureObserver>() {

        /**
         * Observers hear the start in registration order, and each receives the same MotionEvent.
         */
        fun notifyStart(me: MotionEvent?) {
            for (i in mObservers.indices) {
                mObservers[i].onGestureStart(me)
            }
        }

        fun notifyEnd() {
            for (i in mObservers.indices) {
                mObservers[i].onGestureEnd()
            }
        }

        /**
         * The base class throws for a null or already registered observer; this override ignores
         * both cases.
         */
        override fun registerObserver(observer: GestureObserver?) {
            observer ?: return
            synchronized(mObservers) {
                if (!mObservers.contains(observer)) {
                    mObservers.add(observer)
                }
            }
        }

        /**
         * The base class throws for a null or unknown observer; here both cases return quietly,
         * and removal takes the list's lock just as registration does.
         */
        override fun unregisterObserver(observer: GestureObserver?) {
            observer ?: return
            synchronized(mObservers) {
                val index = mObservers.indexOf(observer)
                if (index != -1) {
                    mObservers.removeAt(index)
                }
            }
        }
    }
}
