package com.lorneza.data;

import java.util.List;

/**
 * Order book levels (买卖盘) of one instrument: buy levels first to last, sell levels first to last.
 */
public class Mmp {
    // 更新时间
    public long time;
    public List<Data> buyDatas;
    public List<Data> sellDatas;

    /**
     * One level; name is its position, "1" for the best price.
     */
    public static class Data {
        public boolean isBuy;
        public String name;
        public double price;
        public long volume;
    }
}
