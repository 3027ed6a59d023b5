/*
 * Specializes AxisValue to String labels and Float positions. The two-argument and index
 * constructors store position after calling super, while the isNull constructor passes it to
 * AxisValue.
 */
package com.belromex.stock.chart.model;

public class XAxisValue extends AxisValue<String, Float> {

    public XAxisValue(String label) {
        super(label);
    }

    public XAxisValue(String label, Float value) {
        super(label);
        this.position = value;
    }

    @Override
    public Float getPosition() {
        return position;
    }

    @Override
    public void setPosition(Float position) {
        this.position = position;
    }

    public XAxisValue(String label, int index, Float value)
    {
        super(label, index);
        this.position = value;
    }

    public XAxisValue(String label, Float position, boolean isNull){
        super(label, position, isNull);
    }
}
