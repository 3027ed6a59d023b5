/*
 * Base class for a chart axis label. It pairs a value with a label color, an optional position and
 * a grid-line flag that defaults to true. Constructors that take no color get the -1 default
 * through the one-argument constructor, and the position stays null unless it is passed in.
 */
package com.belromex.stock.chart.model;

public abstract class AxisValue<T,P>{
    protected boolean isDrawGridLine = true;
    private static final int DEFAULT_LABEL_COLOR = -1;

    protected T value; // text
    protected int labelColor;
    protected P position; //axis value position

    public AxisValue(T value) {
        setValue(value);
        setLabelColor(DEFAULT_LABEL_COLOR);
    }

    public int getLabelColor() {
        return labelColor;
    }

    public P getPosition() {
        return position;
    }

    public T getValue() {
        return value;
    }

    public boolean isDrawGridLine() {
        return isDrawGridLine;
    }

    public void setDrawGridLine(boolean drawGridLine) {
        isDrawGridLine = drawGridLine;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setPosition(P position) {
        this.position = position;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public AxisValue(T value, int labelColor) {
        setValue(value);
        setLabelColor(labelColor);
    }

    public AxisValue(T value, P position){
        this(value);
        this.position = position;
    }

    /**
     * Chains to the one-argument constructor so the label color is set to the default before the
     * position and grid flag are set.
     */
    public AxisValue(T value, P position, boolean isDrawGridLine){
        this(value);
        this.position = position;
        this.isDrawGridLine = isDrawGridLine;
    }

}
