/*
 * Caches quote lists and the indicator lines computed from them, one entry per category, line type
 * and adjustment type, and decides on each delivery whether to recompute everything or only the
 * tail. storeQuotes compares the first trade date of the new list with the cached one. It then
 * either runs computeLines over the whole list or hands off to refreshQuotes, which recomputes
 * from the first trailing pushed quote onward and merges the result into the cached lines in
 * place. The two methods call each other only under opposite head conditions, so a hand-off ends
 * after one hop. Subclasses supply computeLines and getName and share this instance's two caches.
 */
package com.belromex.stock.chart.indicator2;

import com.lorneza.socketprovider.LogUtil;
import com.belromex.stock.chart.indicator.Indicator;
import com.belromex.stock.chart.indicator.IndicatorSpec;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;

import java.util.HashMap;
import java.util.List;

public abstract class BaseIndicator implements Indicator {

    /**
     * Holds, per cacheKey, the last quote list accepted by a full store or a successful refresh;
     * loadQuotes reads it back.
     */
    private HashMap<String, List<QuoteData>> quoteCache = new HashMap<>();
    /**
     * Uses the same keys as quoteCache; refreshQuotes updates these lists in place, so callers of
     * getLines see those changes.
     */
    protected HashMap<String, List<IndexLineData>> lineCache = new HashMap<>();

    protected IndicatorSpec config;

    public BaseIndicator(IndicatorSpec config) {
        this.config = config;
    }

    /**
     * Drops only the line cache entry; quoteCache keeps its list.
     */
    private void removeCached(String categoryId, LineType lineType, FQType fqType) {
        lineCache.remove(cacheKey(categoryId, lineType, fqType));
    }

    private String cacheKey(String categoryId, LineType lineType, FQType fqType) {
        // Keys have the form category_lineValue_FQName, so the same category under a different
        // line type or adjustment gets its own entry.
        return String.format("%s_%s_%s", categoryId, lineType.value, fqType.name());
    }

    @Override
    public void storeQuotes(String categoryId, LineType lineType, List<QuoteData> quotes, FQType fqType) {
        // Null or empty input leaves both caches untouched.
        if (quotes == null || quotes.isEmpty()) {
            return;
        }

        List<IndexLineData> lines = getLines(categoryId, lineType, fqType);
        List<QuoteData> existingDatas = loadQuotes(categoryId, lineType, fqType);
        QuoteData firstExistData = null;
        if (existingDatas != null && !existingDatas.isEmpty()) {
            firstExistData = existingDatas.get(0);
        }
        QuoteData firstNewData = quotes.get(0);
        // Same head means the cached list and the new list start on the same trade date, which is
        // what lets the tail-only refresh reuse earlier values.
        boolean isSameHead = firstExistData != null && firstExistData.tradeDate.equals(firstNewData.tradeDate);
        // For avg lines the head check is tighter: a missing line or a cached first value of 0
        // forces a full recompute. The AVG indicator also requires the new first close and avg to
        // equal the first points of its first two cached lines.
        if (lineType == LineType.avg) {
            isSameHead &= (lines != null && !lines.isEmpty() && lines.get(0).data.length > 0 && lines.get(0).data[0] != 0.0f);
            if (isSameHead && getName().equals("AVG")) {
                isSameHead = firstNewData.close == lines.get(0).data[0];
                if (isSameHead && lines.size() > 1 && lines.get(1).data.length > 0) {
                    isSameHead = (isSameHead && firstNewData.avg == lines.get(1).data[0]);
                }
            }
        }

        // Full recompute: replaces the cached quotes and builds every line from index 0 to the
        // end.
        if ((lines == null || lines.isEmpty() || !isSameHead)) {
            long start = System.currentTimeMillis();
            String key = cacheKey(categoryId, lineType, fqType);
            quoteCache.put(key, quotes);
            if (quotes != null && !quotes.isEmpty()) {
                lineCache.put(key, computeLines(key, quotes, 0, quotes.size()));
                LogUtil.log("IndexLine", "=====set data use time: " + (System.currentTimeMillis() - start) + " for key: " + key + ", indexName: " + getName() + ", from-to: " + "0-" + quotes.size());
            } else {
                removeCached(categoryId, lineType, fqType);
                LogUtil.log("IndexLine", "=====set data for clear: key: " + key);
            }
        } else {
            LogUtil.log("IndexLine", String.format("=====set data of addOrUpdateLastedDatas for " +
                            "categoryId: %s, lineType: %s, indexName: %s, FQType: %s",
                    categoryId, lineType.name, getName(), fqType));
            // Same head and existing lines, so only the tail is recomputed.
            refreshQuotes(categoryId, lineType, quotes, fqType);
        }
    }


    @Override
    public List<QuoteData> loadQuotes(String categoryId, LineType lineType, FQType fqType) {
        return quoteCache.get(cacheKey(categoryId, lineType, fqType));
    }

    /**
     * Falls back to storeQuotes when nothing is cached, the head dates differ or no lines exist;
     * in those cases storeQuotes takes its full-recompute path, so the calls do not loop.
     */
    @Override
    public void refreshQuotes(String categoryId, LineType lineType, List<QuoteData> quotes, FQType fqType) {
        List<QuoteData> existingDatas = loadQuotes(categoryId, lineType, fqType);
        if (existingDatas == null || existingDatas.size() == 0 || quotes == null || quotes.size() == 0
                || !existingDatas.get(0).tradeDate.equals(quotes.get(0).tradeDate)) {// 没有缓存或首条数据的日期不同时，直接设置数据
            LogUtil.log("IndexLine", String.format("=====addOrUpdateLastedDatas of setDatas for " +
                            "categoryId: %s, lineType: %s, indexName: %s, FQType: %s",
                    categoryId, lineType.name, getName(),
                    fqType));
            storeQuotes(categoryId, lineType, quotes, fqType);
            return;
        }

        List<IndexLineData> lines = getLines(categoryId, lineType, fqType);
        if (lines == null || lines.isEmpty()) {
            storeQuotes(categoryId, lineType, quotes, fqType);
            return;
        }
        long start = System.currentTimeMillis();
        // 重绘或新增最新的几条
        int newCount = 0; // 需要重绘的行数
        // Counts cached quotes from the end that are pushed trade updates (quotePrice true); these
        // provisional bars must be redrawn.
        for (int i = existingDatas.size() - 1; i >= 0; i--) {
            if (existingDatas.get(i).quotePrice) { // quotePrice 为 true 的是推送成交的数据
                newCount++;
            } else {
                break;
            }
        }
        // Example: cached lines hold 100 points, the last 2 cached quotes are pushed and 101
        // quotes arrive, so fromIndex is 98 and toIndex 101. Bars 98 to 100 are recomputed,
        // covering both redrawn bars and one new bar. The result is clamped at 0 if newCount
        // exceeds the line length.
        int fromIndex = Math.max(lines.get(0).data.length - newCount, 0);
        int toIndex = quotes.size();// 右侧的结束条件需要是quotes的size, 用于加载新的数据的位置的处理
        // Nothing new to compute; both caches keep their previous contents.
        if (fromIndex >= toIndex) {
            return;
        }
        String key = cacheKey(categoryId, lineType, fqType);
        List<IndexLineData> calculatedLines = computeLines(key, quotes, fromIndex, toIndex);
        // A null or empty result leaves both caches unchanged. Otherwise the new quote list is
        // stored and each cached line, matched by position, gets its recomputed slice through
        // updateOrAddData at fromIndex.
        if (calculatedLines != null && !calculatedLines.isEmpty()) {
            quoteCache.put(key, quotes);
            for (int i = 0; i < calculatedLines.size(); i++) {
                lines.get(i).updateOrAddData(calculatedLines.get(i).data, fromIndex);
            }
        }

        LogUtil.log("IndexLine", "=====addOrUpdateLastedDatas use time: " + (System.currentTimeMillis() - start) + " for key: " + cacheKey(categoryId, lineType, fqType) + ", indexName: " + getName() + ", from-to: " + fromIndex + "-" + toIndex);
    }

    @Override
    public List<IndexLineData> getLines(String categoryId, LineType lineType, FQType fqType) {
        return lineCache.get(cacheKey(categoryId, lineType, fqType));
    }

    /**
     * Implementations return lines covering quotes[start, end), one value per quote and in the
     * same line order as the cached lines for the key. cacheKey lets them keep carry-over state
     * between calls.
     */
    protected abstract List<IndexLineData> computeLines(String cacheKey, List<QuoteData> quotes, int start, int end);

    public IndicatorSpec getConfig() {
        return config;
    }
}
