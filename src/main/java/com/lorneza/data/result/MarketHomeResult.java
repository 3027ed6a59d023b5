package com.lorneza.data.result;

import com.lorneza.data.Industry;

import java.util.List;

/**
 * The market home of one exchange (quotes/market/home): its index list and the market lists whose
 * instruments make the quote list's tabs.
 */
public class MarketHomeResult {

    public List<Industry> indexList;

    public List<Industry> marketList;
}
