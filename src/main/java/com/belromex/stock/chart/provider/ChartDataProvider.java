/*
 * Concrete provider handed out one per instrument id from a static bounded cache of 15 entries.
 * Requests and chart data are routed either to a TD-market proxy or to a general quote proxy,
 * chosen by the market checks on categoryInfo. Lifecycle-style calls are forwarded the same way,
 * and most overrides just call the base class.
 */
package com.belromex.stock.chart.provider;

import com.lorneza.app.stock.protobuf.quote.Inststatus;
import com.lorneza.db.DbHelper;
import com.belromex.stock.chart.adjust.BoundedCache;
import com.belromex.stock.chart.indicator.IndicatorFactory;
import com.belromex.stock.chart.kline.KLineDataHelper;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.FiveOrder;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.QuoteDataList;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 图表数据提供者
 */
public class ChartDataProvider extends BaseDataProvider {

    // 实例缓存
    private static BoundedCache<String, ChartDataProvider> cache = new BoundedCache<>(15);
    // 数据代理
    private HKUSDataProxy quoteProvider = new HKUSDataProxy(this);
    // 特定市场数据代理
    private TDDataProxy tdProvider = new TDDataProxy(this);
    
    // 当前线类型
    protected LineType lineType;

    public ChartDataProvider(CategoryInfo categoryInfo) {
        super(categoryInfo);
    }

    /**
     * Drops every cached provider along with the indicator factory state and all stored K-line
     * data, so the next getInstance builds a fresh provider.
     */
    public static void clearAllCaches() {
        cache.clear();
        IndicatorFactory.clear();
        KLineDataHelper.getInstance().clearAll();
    }

    /**
     * Creation is double-checked under the class lock, and the cache is read again after the
     * block. The cached provider then adopts the caller's CategoryInfo object, so later market
     * checks and getCategoryInfo use it.
     */
    public static ChartDataProvider getInstance(CategoryInfo categoryInfo) {
        if (cache.get(categoryInfo.id) == null) {
            synchronized (ChartDataProvider.class) {
                if (cache.get(categoryInfo.id) == null) {
                    ChartDataProvider instance = new ChartDataProvider(categoryInfo);
                    cache.put(categoryInfo.id, instance);
                }
            }
        }
        ChartDataProvider provider = cache.get(categoryInfo.id);


        if (categoryInfo != provider.categoryInfo) {
            provider.categoryInfo = categoryInfo;
        }
        return provider;
    }

    @Override
    protected boolean isCacheValid(LineType lineType, FQType fqType) {
        return super.isCacheValid(lineType, fqType);
    }

    @Override
    protected void notifyLoadFailed(LineType lineType, QueryType queryType, FQType fqType) {
        super.notifyLoadFailed(lineType, queryType, fqType);
    }

    @Override
    protected void notifyDataReceived(List<QuoteData> validData, LineType lineType, QueryType queryType, FQType fqType) {
        super.notifyDataReceived(validData, lineType, queryType, fqType);
    }

    @Override
    public void updateQuote(String categoryId, QuoteData quoteData) {
        super.updateQuote(categoryId, quoteData);
    }

    public FiveOrder getFiveOrder() {
        // TD instruments use the TD proxy and ETF or HS ones use the quote proxy; all other
        // markets get null.
        if (isTdMarket() && tdProvider != null) {
            return tdProvider.getFiveOrder();
        }
        if ((isEtfMarket() || isHsMarket()) && quoteProvider != null) {
            return quoteProvider.getFiveOrder();
        }
        return null;
    }

    @Override
    protected void persistData(QuoteDataList dataList, QueryType queryType, LineType lineType, FQType reqFQType) {
        // Writes only when shouldPostProcess allows it. With the base hook returning false,
        // nothing is stored unless a subclass overrides that hook.
        if (!shouldPostProcess(lineType, reqFQType)) {
            return;
        }
        super.persistData(dataList, queryType, lineType, reqFQType);
    }

    public void refreshLatest() {
        // refreshLatest, loadPrevious, loadNext and refreshAll each branch on isTdMarket and call
        // the proxy method shown; none of them touches the cache or requestData directly.
        if (isTdMarket()) {
            tdProvider.onCreate();
        } else {
            quoteProvider.release();
        }
    }

    public void loadPrevious() {
        if (isTdMarket()) {
            tdProvider.onDestroy();
        } else {
            quoteProvider.reset();
        }
    }

    public void loadNext() {
        if (isTdMarket()) {
            tdProvider.onStop();
        } else {
            quoteProvider.stopListening();
        }
    }

    public void refreshAll() {
        if (isTdMarket()) {
            tdProvider.onStart();
        } else {
            quoteProvider.startListening();
        }
    }

    /**
     * The instrument's trading state as the quote feed last pushed it (the status kept on the
     * merged stock); null until one has arrived.
     */
    public Inststatus.TypeInstStatus getTradeStatus() {
        // forNumber maps the stored status number to the protobuf enum and returns null for a
        // number with no matching value.
        return Inststatus.TypeInstStatus.forNumber(DbHelper.getInstance().mergeStock(categoryInfo.getStock()).status);
    }

    public double getBaseValue() {
        return 0;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    @Override
    protected Flowable<QuoteDataList> createRequest(QueryType queryType, LineType lineType, FQType fqType) {
        // An instrument reaches tdProvider only when it is TD-market and fails the HK, US, HS and
        // ETF checks; every other path, including the fallback, loads through quoteProvider.
        if (isHkMarket()) {
            return quoteProvider.loadQuoteData(queryType, lineType, fqType);
        }
        if (isUsMarket()) {
            return quoteProvider.loadQuoteData(queryType, lineType, fqType);
        }
        if (isHsMarket()) {
            return quoteProvider.loadQuoteData(queryType, lineType, fqType);
        }
        if (isEtfMarket()) {
            return quoteProvider.loadQuoteData(queryType, lineType, fqType);
        }
        if (isTdMarket()) {
            return tdProvider.getQuotes(queryType, lineType, fqType);
        }
        if (categoryInfo.isPlate()) {
            return quoteProvider.loadQuoteData(queryType, lineType, fqType);
        }
        return quoteProvider.loadQuoteData(queryType, lineType, fqType);
    }

    @Override
    protected String buildLoadKey(QueryType queryType, LineType lineType, FQType fqType) {
        // The key combines query, line and fq type, so a FUTURE load never cancels or throttles a
        // NORMAL load of the same line.
        return queryType + "_" + lineType + "_" + fqType;
    }


    @Override
    public List<QuoteData> getQuoteData(LineType lineType, FQType fqType) {
        // Same routing as createRequest, except HS has no branch of its own and reaches the
        // quoteProvider fallback unless it is also TD or ETF.
        if (isHkMarket()) {
            return quoteProvider.getChartData(lineType, fqType);
        }
        if (isUsMarket()) {
            return quoteProvider.getChartData(lineType, fqType);
        }
        if (isEtfMarket()) {
            return quoteProvider.getChartData(lineType, fqType);
        }
        if (isTdMarket()) {
            return tdProvider.getChartData(lineType, fqType);
        }
        if (categoryInfo.isPlate()) {
            return quoteProvider.getChartData(lineType, fqType);
        }
        return quoteProvider.getChartData(lineType, fqType);
    }
}
