package com.lorneza.data.result;

import com.google.gson.annotations.SerializedName;
import com.lorneza.data.Stock;

import java.util.Map;

/**
 * Answer of quotes/stock/get_info: the asked stocks by their exchange symbol (e.g. "SH600000"),
 * with their name and market.
 */
public class StockInfoResult {

    @SerializedName("stock_map")
    public Map<String, Stock> stockMap;
}
