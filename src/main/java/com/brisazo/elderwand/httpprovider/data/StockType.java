package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

/**
 * Flags arrive as ints rather than booleans; the JSON key hgt feeds isGgt and sgt feeds isSgt.
 */
public class StockType {
    /**
     * 0-A股
     * 1-港股通
     * 2-沪股通
     * 3-深股通
     * 4-融资融券
     * 6-沪深300
     * 7-ST股票
     * 8-指的证券
     * 9-风险警告
     */
    /**
     * 是否港股通
     */
    @SerializedName("hgt")
    public int isGgt;

    /**
     * 是否沪股通
     */
    @SerializedName("sgt")
    public int isSgt;

    /**
     * 是否融资融券
     */
    @SerializedName("rzrq")
    public int isRzrq;
}
