package com.lorneza.data;

/**
 * One trade of the tick-by-tick list.
 */
public class Tick {
    // 逐笔序号
    public long id;
    // 成交时间
    public long time;
    // 成交价
    public double price;
    // 成交量
    public long volume;
    // 买卖方向 (TypeOrderDirection: 1 主动买, 2 主动卖, 3 中性)
    public long property;
}
