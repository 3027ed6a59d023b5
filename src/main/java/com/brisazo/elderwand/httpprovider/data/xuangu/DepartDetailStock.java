/*
 * One dated row for a department: buy and sale sums, closing price, price change, and instrument
 * and exchange identifiers.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class DepartDetailStock {

    public long tradeDay;
    public double buySum;
    public double closePrice;
    public String instName;
    public double saleSum;
    public double upDown;
    public String exchangeID;
    public String instrumentID;
}
