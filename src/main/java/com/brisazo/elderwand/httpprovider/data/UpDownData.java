/*
 * Holds upNum, downNum and balNum as plain integers.
 */
package com.brisazo.elderwand.httpprovider.data;

/**
 * 上涨下跌数据
 */
public class UpDownData {
    public int upNum;
    public int downNum;
    public int balNum;
}
