/*
 * Formats trading volumes for both chart values and axis labels. Numbers are scaled into the 万 or
 * 亿 units, then the suffix is appended, which defaults to 手.
 */
package com.belromex.stock.chart.format;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class VolumeFormatter implements IValueFormatter, IAxisValueFormatter {

    private String suffix = "手";

    @NonNull
    private String formatVolume(float value) {

        // Values below 10000 are truncated to whole numbers, so 9999.7 becomes "9999手"; from 10000
        // the value is divided by 10000, so 25000 becomes "2.5万手", and from 1E08 it is divided by
        // 1E08, so 150000000 becomes "1.5亿手".
        if (value < 10000.0F) {
            return (int) value + suffix;
        } else if (value < 1E08F) {
            return formatDecimal(value / 10000.0F) + "万" + suffix;
        } else {
            return formatDecimal(value / 1E08F) + "亿" + suffix;
        }
    }

    private String formatDecimal(float value) {
        // One decimal place is kept, rendered with the default locale's decimal separator.
        return String.format("%.01f", value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return formatVolume(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return formatVolume(value);
    }

    /**
     * Takes effect on later calls; every branch of formatVolume appends it.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
