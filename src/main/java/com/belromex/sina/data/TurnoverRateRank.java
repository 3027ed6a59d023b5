package com.belromex.sina.data;

/**
 * Description: 换手率排行
顺序  值     解释
1  代码	sz002628
2  名称 名称
3  最新价	22.3
4  换手率	35.34
5  涨跌额	1（0代表持平，1代表上涨，2代表下跌）
6  涨跌幅	1.58 %
 */

public class TurnoverRateRank extends RankResult {

    /**
     * Fields follow the column order of the ranking array: price, turnover, type, percent.
     */
    public double turnoverRatio;    // 换手率
    public int upDownType;  // 0代表持平，1代表上涨，2代表下跌
    public double upDownPercent;    // 涨跌幅
}
