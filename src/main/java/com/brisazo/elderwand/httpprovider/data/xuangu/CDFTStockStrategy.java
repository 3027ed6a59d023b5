/*
 * Summarises a strategy's trade statistics for one stock: trade and up counts, win rate, and
 * returns. It also holds the entry price and date, and a list of details that each carry a return
 * with in and out dates.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class CDFTStockStrategy {

    public Integer tradeNum;// 交易次数
    public Integer upNum;// 上涨次数
    public Double winRate;// 成功率
    public Double maxReturn;// 最高收益率
    public Double avgRetun;// 平均收益率
    public Double minReturn;// 最低收益率
    public double inPrice;
    public long inDate;
    public List<Detail> details;

    public static class Detail {

        public double returns;// 每日盈亏率
        public long dateIn;
        public long dateOut;
    }

}
