/*
 * Holds three arrays that an indicator reads by position; each indicator decides what its
 * parameters mean, as BOLL reads a period and a multiplier. The arrays are kept as given, with no
 * copy and no length check, and the no-argument constructor leaves all three null until the
 * setters fill them.
 */
package com.belromex.stock.chart.indicator;

/**
 * Parameters of an index: one label, parameter and colour per line.
 */
public class IndicatorSpec {

    private String[] labels;
    private int[] lineParams;
    private int[] colors;

    public IndicatorSpec() {
    }

    public IndicatorSpec(String[] labels, int[] lineParams, int[] colors) {
        this.labels = labels;
        this.lineParams = lineParams;
        this.colors = colors;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public int[] getLineParams() {
        return lineParams;
    }

    public void setLineParams(int[] lineParams) {
        this.lineParams = lineParams;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
