/*
 * Holds per-security figures keyed by market and code: profit, income, volume, in and out, flow
 * amounts, a money unit, a type string and an int status. getMarketCode joins market and code with
 * no separator.
 */
package com.belromex.sina.data;

public class QuotationInfo {
    public String code;  //股票代码
    public String market;  //股票市场
    public String letter;

    public double q4ProfitSum;
    public double totalMoney;
    public double yearTotalProfit;
    public double perShareMoney;
    public double nearYearProfit;
    public double nearQuarterProfit;
    public double nearIncome;
    public double nearProfit;
    public double todayYearProfit;
    public double nearShareProfitPercent;
    public double perDayVolume;
    public double firstSellMoney;
    public double in;
    public double out;
    public double flowAMoney;
    public double flowBMoney;
    public double flowMoney;
    public String moneyUnit;
    public String type;
    public int status;

    public QuotationInfo() {
    }

    public String getMarketCode() {
        return market + code;
    }
}
