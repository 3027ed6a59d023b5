/*
 * Holds, for one instrument keyed by exchange and instrument id, base prices over fixed look-back
 * windows from 3 to 250 days plus a year-to-date base. All values are plain public doubles, and
 * the class has no logic.
 */
package com.lorneza.data;

public class BasePrice {
    public String exchangeId;
    public String instrumentId;

    /**
     * 3日基准价
     */
    public double priceDay3;
    /**
     * 5日基准价
     */
    public double priceDay5;
    /**
     * 6日基准价
     */
    public double priceDay6;
    /**
     * 10日基准价
     */
    public double priceDay10;
    /**
     * 20日基准价
     */
    public double priceDay20;
    /**
     * 60日基准价
     */
    public double priceDay60;
    /**
     * 120日基准价
     */
    public double priceDay120;
    /**
     * 250日基准价
     */
    public double priceDay250;
    /**
     * 今年以来基准价
     */
    public double priceYear;
}
