package com.belromex.stock.chart.listener;

import android.view.MotionEvent;

/**
 * Receives a chart double tap; both gesture listeners here ignore the returned boolean.
 */
public interface DoubleTapListener {
    boolean onDoubleTap(MotionEvent event);

}
