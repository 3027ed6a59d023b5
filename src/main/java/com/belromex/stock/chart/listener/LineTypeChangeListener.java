package com.belromex.stock.chart.listener;

import com.belromex.stock.chart.model.LineType;

/**
 * Told when the chart's line type or data period changes, with previous and current values of
 * each.
 */
public interface LineTypeChangeListener {
    void onLineTypeChanged(LineType previousLineType, LineType currentLineType, String previousDataPeriod, String currentDataPeriod);

    /**
     * Default listener that ignores every change.
     */
    LineTypeChangeListener DEFAULT_LISTENER2 = new LineTypeChangeListener() {
        @Override
        public void onLineTypeChanged(LineType previousLineType, LineType currentLineType, String previousDataPeriod, String currentDataPeriod) {

        }
    };
}
