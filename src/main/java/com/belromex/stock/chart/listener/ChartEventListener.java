package com.belromex.stock.chart.listener;

import com.belromex.stock.chart.model.LineType;

/**
 * Chart interaction callbacks: highlight and its clearing, reset, drag and drag end, line changes,
 * and a scroll permission query.
 */
public interface ChartEventListener {

    void onHighlight();

    boolean canScroll(int direction);

    void onHighlightCleared();

    void onReset();


    void onDrag();

    void onLineChanged(LineType lineType, String lineName);

    void onDragEnd();
}
