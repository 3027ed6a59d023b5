/*
 * Serializable record for one selected stock: price, date, daily return, turnover rate, identity,
 * and the day's high and low.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.io.Serializable;

public class CDFTStock implements Serializable {

    public Double inPrice;// 入选价格或最新价格
    public Long tradeday;// 入选日期或最新日期
    public Double dayReturn;// 当日收益
    public Double turnoverRate;// 换手率
    public String code;
    public String name;
    public String market;
    public String industry;
    public double high;
    public double low;

    /**
     * Unlike the other fields it has an underscore prefix; as a boxed Double it stays null until
     * set.
     */
    public Double _todayUpDownPercent;

}
