package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the inherited OptionalStock fields must be serializable too for the whole
 * object to pass through.
 */
public class ZLZJStock extends OptionalStock implements Serializable {

    public List<String> labels;
    public List<String> plateLabels;
    public double chg;
    public double incInflows; //10分钟净流入
    public double incIn10Mins; //10分钟净流入
    public double netInflows; //净流入
    public double totalInflows; //净流入

    //这些是列表页数据
    public double _ttm; //市盈率 TTM
    /**
     * Underscore fields are sort keys for list pages, in the units noted on each.
     */
    public double _sortJlr; //净利润 千万, 数字
    public double _sortJlr5; //净利润 千万, 数字5
    public double _sortHSL; //智量资金 1-300, 数字
    public double _sortUpDown; //行情涨跌幅 数字
    public double _sortZSZ; //总市值 亿
    public double _sortCje; //成交额 亿
    public double _sortCjl; //成交量 万手
    public double _sortPrice;

    public double flowMainNetIn;
    public double flowMainNetInFive;
    public double flowMainNetInTen;
    public double flowMainNetInTwenty;
}
