/*
 * Price adjustment modes, each with an integer code returned by getValue.
 */
package com.belromex.stock.chart.model;

public enum FQType {
    //前复权
    QFQ(1),
    //后复权
    HFQ(2),
    //不复权
    BFQ(0);

    private int value;

    FQType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
