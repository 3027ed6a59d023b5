package com.lorneza.data;

import java.util.List;

/**
 * Broker queue (经纪商队列) of a Hong Kong instrument: the brokers on the bid and on the ask side.
 */
public class Broker {
    public long id;
    // 更新时间
    public long time;
    // 交易日
    public long tradingDay;
    public List<Data> buyDatas;
    public List<Data> sellDatas;

    /**
     * One broker seat; a rowID starting with "s" marks a spread row, shown without the "s".
     */
    public static class Data {
        public boolean isBuy;
        public String rowID;
        public String rowName;
    }
}
