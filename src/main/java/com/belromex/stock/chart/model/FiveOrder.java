/*
 * Holds five price levels on each side of the order book plus the previous close. Prices are
 * floats, but volumes are kept as strings, so callers parse or display them as text.
 */
package com.belromex.stock.chart.model;

public class FiveOrder {
    public float preClose;

    public float sellPrice05;
    public float sellPrice04;
    public float sellPrice03;
    public float sellPrice02;
    public float sellPrice01;


    public float buyPrice01;
    public float buyPrice02;
    public float buyPrice03;
    public float buyPrice04;
    public float buyPrice05;

    public String buyVolume01;
    public String buyVolume02;
    public String buyVolume03;
    public String buyVolume04;
    public String buyVolume05;

    public String sellVolume05;
    public String sellVolume04;
    public String sellVolume03;
    public String sellVolume02;
    public String sellVolume01;
}
