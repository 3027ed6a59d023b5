/*
 * Pairs a label's text with the color it is drawn in.
 */
package com.belromex.stock.chart.model;

public class IndexLabel {
    public String text;
    public int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
