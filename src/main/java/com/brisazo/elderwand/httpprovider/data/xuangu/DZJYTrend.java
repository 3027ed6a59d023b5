/*
 * One date's block-trade turnover, paired with that day's closing price.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class DZJYTrend {

    public long tradedate;

    public double dealTurnover;//大宗交易成交额
    public double close;//收盘价
}
