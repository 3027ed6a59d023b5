package com.belromex.stock.chart.model;

import java.util.List;

/**
 * 成交明细
 */
public class BillResult {
    //主买总量
    public long buyVolume;
    //主卖总量
    public long sellVolume;
    //中立总量
    public long neutralVolume;
    //成交明细
    public List<Bill> list;
}
