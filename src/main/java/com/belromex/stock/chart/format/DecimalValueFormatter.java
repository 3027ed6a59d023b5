/*
 * Formats chart axis values with a fixed number of decimal places through a DecimalFormat that is
 * rebuilt whenever the digit count changes.
 */
package com.belromex.stock.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements IAxisValueFormatter {
    protected int digits = 0;
    protected DecimalFormat formatter;

    public DecimalValueFormatter(int digits) {
        applyDigits(digits);
    }

    /**
     * The pattern gets one leading "." and then one zero per digit, so 2 gives "#0.00" and formats
     * 3.456 as "3.46"; a count of zero or less gives "#0".
     */
    private void applyDigits(int digits) {
        this.digits = digits;

        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }

        formatter = new DecimalFormat("#0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        return formatter.format(value);
    }

    public void setDigits(int i) {
        // Skipping an unchanged count avoids rebuilding the DecimalFormat.
        if(digits == i) return;

        digits = i;
        applyDigits(digits);
    }
}
