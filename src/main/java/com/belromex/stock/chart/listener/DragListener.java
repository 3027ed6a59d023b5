package com.belromex.stock.chart.listener;

/**
 * Told while a drag shifts the chart range and when that gesture ends.
 */
public interface DragListener {
    void onDrag();

    void onDragEnd();
}
