package com.belromex.stock.chart.listener;

/**
 * Told when a long press starts a highlight and when it is cleared.
 */
public interface HighlightListener {
    void onHighlight();
    void onHighlightCleared();
}
