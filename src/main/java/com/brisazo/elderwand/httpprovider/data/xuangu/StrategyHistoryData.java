/*
 * One past strategy trade: stock identity, entry date as text, entry and exit prices, and the
 * return.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class StrategyHistoryData {

    public double returns;
    public String inDate;
    public String code;
    public double inPrice;
    public String market;
    public String name;
    public double outPrice;

}
