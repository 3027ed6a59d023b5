/*
 * Plain holder of a market code and three long counters: zhangCount, pingCount and dieCount.
 */
package com.belromex.sina.data;

// 涨跌平
public class IndexZdp {
    public String marketCode;
    public long zhangCount;
    public long pingCount;
    public long dieCount;
}
