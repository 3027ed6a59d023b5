/*
 * Groups large-order trade data: the buy, sell and neutral proportions in BuySellData and the list
 * of individual bills.
 */
package com.belromex.stock.chart.model;

import java.util.ArrayList;

/**
 * 大单数据
 */
public class BigOrder {
    public BuySellData buySellData;
    public ArrayList<Bill> items;

    /**
     * 大单统计
     */
    public static class BuySellData {
        //主买比例
        public float buyValue;
        //主卖比例
        public float sellValue;
        //中立比例
        public float neutralValue;
    }
}
