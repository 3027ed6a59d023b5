/*
 * Wraps a strategy pool: its count, update time, StrategyStock entries and stock type names.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class StrategyStockPool {
    public int number;
    public long updateTime;
    public List<StrategyStock> list;
    public List<String> stockTypes;
}
