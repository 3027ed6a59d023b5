package com.belromex.stock.chart.indicator;

import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;

import java.util.List;

/**
 * A chart index (MA, MACD, KDJ ...): keeps the quotes of each stock, line type and adjustment
 * type and the lines computed from them.
 */
public interface Indicator {

    void storeQuotes(String categoryId, LineType lineType, List<QuoteData> quotes, FQType fqType);

    void refreshQuotes(String categoryId, LineType lineType, List<QuoteData> quotes, FQType fqType);

    List<QuoteData> loadQuotes(String categoryId, LineType lineType, FQType fqType);

    List<IndexLineData> getLines(String categoryId, LineType lineType, FQType fqType);

    String getName();
}
