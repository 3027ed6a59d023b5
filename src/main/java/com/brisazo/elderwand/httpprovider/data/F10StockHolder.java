/*
 * Gathers one stock's shareholder view into a single object. Percentages and share totals are held
 * as strings, top-holder lists are kept per period in insertion-ordered maps, and holder counts
 * and share structure are held as lists. The maps and lists use the same types as the matching
 * F10Result fields, so values can be assigned across directly.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.LinkedHashMap;
import java.util.List;

public class F10StockHolder {

    /**
     * 最低持股比例
     */
    public String kavgsh;

    /**
     * 首次持股
     */
    public String firstStockHolder;

    /**
     * 十大股东数据<时间,数据>
     */
    public LinkedHashMap<String,List<StockHolder>> stockHolderMap;

    /**
     * 十大流通股东数据
     */
    public LinkedHashMap<String,List<StockHolder>> flowStockHolderMap;

    /**
     * 前十大股东持股比例
     */
    public String holderRto;


    /**
     * 前十大流通股东持股比例
     */
    public String flowHolderRto;

    /**
     * 总股数
     */
    public String totalShamt;

    public String totalMoney;

    /**
     * 流通股占比
     */
    public String totalShrto;

    /**
     * 流通市值
     */
    public String flowMoney;

    /**
     * 股东户数 按照季度排序
     */
    public List<StockHolderNum> stockHolderNumList;

    /**
     * 股本结构
     */
    public List<CompShareStruct> compShareStructs;
}
