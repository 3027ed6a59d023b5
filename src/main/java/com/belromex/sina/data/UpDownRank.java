package com.belromex.sina.data;

/**
 * Description: 股票涨跌排行
 顺序  值     解释
 1  代码	sz002628
 2  名称 名称
 3  最新价	22.3
 4  涨跌幅	1.58 %
 5  涨跌额	1（0代表持平，1代表上涨，2代表下跌）
 6  换手率  34.7 %
 7  市盈率  13.47
 8  市净率  3.54
 */

public class UpDownRank extends RankResult {

    /**
     * Column order differs from TurnoverRateRank: percent comes before type here.
     */
    public double upDownPercent;    // 涨跌幅
    public int upDownType;  // 0代表持平，1代表上涨，2代表下跌
    public double turnoverRatio;    // 换手率
    public double peRatio;  // 市盈率
    public double pbRatio;  // 市净率
}
