/*
 * One dated block-trade entry for a stock: closing and deal prices, buying and selling department
 * names, and turnover, ratio and volume figures.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class DZJYStockTrend {

    public long tradeDay;
    public double closePrice;
    public String buyDepartName;
    public String sellDepartName;
    public double dealPrice;
    public double dealTurnover;
    public double distRatio;
    public double tradeRatio;
    public double volume;
}
