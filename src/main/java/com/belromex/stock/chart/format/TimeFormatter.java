/*
 * Formats Joda DateTime values with the pattern string fixed at construction.
 */
package com.belromex.stock.chart.format;

import org.joda.time.DateTime;

public class TimeFormatter {
    private String pattern;

    public TimeFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(DateTime dateTime) {
        return dateTime.toString(pattern);
    }
}
