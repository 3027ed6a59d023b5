/*
 * Quotation categories. CategoryInfo gets one by parsing its id and writes it to a Parcel by
 * ordinal.
 */
package com.belromex.stock.chart.model;

public enum QuotationType {
    INDIVIDUAL,
    INDEX,
    PLATE,
    ETF,
}
