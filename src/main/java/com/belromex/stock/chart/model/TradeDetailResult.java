/*
 * Groups trade details with minimum and maximum values held as strings.
 */
package com.belromex.stock.chart.model;

import java.util.List;

public class TradeDetailResult {
    public String minValue;
    public String maxValue;

    public List<TradeDetail> data;
}
