package com.lorneza.data.result;

import com.google.gson.annotations.SerializedName;
import com.lorneza.data.Industry;

import java.util.List;

/**
 * Market home of one exchange (quotes/market/home): the industries listed on the market page and
 * the indexes shown above them.
 */
public class MarketHomeResult {

    @SerializedName("market_list")
    public List<Industry> marketList;

    @SerializedName("index_list")
    public List<Industry> indexList;
}
