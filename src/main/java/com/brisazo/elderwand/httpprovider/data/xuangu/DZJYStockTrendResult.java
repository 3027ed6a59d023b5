/*
 * Wrapper that holds the detail list of DZJYStockTrend entries.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class DZJYStockTrendResult {

    public List<DZJYStockTrend> detail;

}
