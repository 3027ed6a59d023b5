/*
 * Query directions, each with a value string; NORMAL's value is null.
 */
package com.belromex.stock.chart.model;

public enum QueryType {
    FUTURE("gt"),
    NORMAL(null),
    HISTORY("lt");

    public String value;

    QueryType(String value) {
        this.value = value;
    }
}
