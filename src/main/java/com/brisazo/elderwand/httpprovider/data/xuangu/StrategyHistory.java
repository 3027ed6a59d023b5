/*
 * A total count plus the list of StrategyHistoryData rows.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class StrategyHistory {
    public int total;
    public List<StrategyHistoryData> data;
}
