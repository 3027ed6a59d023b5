/*
 * Supplies chart data for one stock to a ChartDataProvider by combining HTTP history requests for
 * kline and minute bars with socket pushes received through a QuotationObserver. loadQuoteData
 * picks a loader by line type and query type, and a future load ends by restarting the kline
 * subscription from the newest bar it knows. The listener merges pushed minute bars, period bars
 * and system alarms into the local caches quoteDataCache and sysAlarmCache. It forwards them to
 * the provider and clears stale caches when the trading date of the latest dyna quote changes.
 * getChartData joins the provider's cached series, the pushed bars and the current dyna quote into
 * the series that is drawn. startListening registers the listener, and pushed period bars reach
 * the provider only while the subscribed flag it sets is true.
 */
package com.belromex.stock.chart.provider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.Sysalarm;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.SysAlarmParam;
import com.lorneza.httpprovider.HttpProvider;
import com.lorneza.socketprovider.LogUtil;
import com.lorneza.socketprovider.MarketDataFetcher;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.Subscription;
import com.lorneza.socketprovider.SocketRequest;
import com.lorneza.socketprovider.ResponseConverter;
import com.lorneza.socketprovider.QuotationObserver;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.belromex.stock.chart.json.DateTimeAdapter;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.adjust.QuoteSeriesUtil;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.FiveOrder;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.QuoteDataList;
import com.belromex.stock.chart.model.QuoteSysAlarm;
import com.belromex.stock.chart.model.SysAlarmMergeData;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class HKUSDataProxy {

    /**
     * Source of the cached series, categoryInfo, the displayed lineType and the callbacks. Every
     * method dereferences it, and only useSocketPush checks it for null.
     */
    private ChartDataProvider dataProvider;
    /**
     * Each of these three subscriptions is cancelled before it is replaced, so at most one per
     * kind is held at a time.
     */
    private Subscription avgSubscription;
    private Subscription sysAlarmSubscription;
    private Subscription periodSubscription;
    /**
     * Bars received from socket pushes, keyed by line type. getChartData merges them with the
     * provider's cached data, and clearStaleAvgCache resets the avg entry when the trading day
     * changes.
     */
    private HashMap<LineType, List<QuoteData>> quoteDataCache = new HashMap<>();
    /**
     * Alarms merged so far. refreshSysAlarmCache discards it when its first alarm is from a
     * different date than the latest dyna quote.
     */
    private List<QuoteSysAlarm> sysAlarmCache = new ArrayList<>();
    /**
     * Set by startListening and cleared by stopListening. onPeriodQuotes keeps updating
     * quoteDataCache while this is false, but it only notifies the provider while it is true.
     */
    private boolean subscribed;
    /**
     * Latest pushed dyna quote, or null until the first one arrives. It is the source for the
     * order book in getFiveOrder, for the current bar in getChartData, and for the default end
     * time in requestKlineData.
     */
    private DynaQuotation dynaQuotation;
    /**
     * Used only to serialise data for log messages, with DateTime fields written through
     * DateTimeAdapter.
     */
    Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
            .create();

    /**
     * Latest pushed statistics, or null until received. getFiveOrder returns null while this is
     * unset.
     */
    private Stock.Statistics statistics;

    public HKUSDataProxy(ChartDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Push is used only when the provider and its request callback both exist and the callback
     * does not disable push. This decides whether subscriptions ask for ongoing updates and
     * whether subscribeKline subscribes or makes a one-off fetch.
     */
    private boolean useSocketPush() {
        if (this.dataProvider == null) return false;
        if (this.dataProvider.getRequestCallback() == null) return false;
        return !this.dataProvider.getRequestCallback().isPushDisabled();
    }

    /**
     * A NORMAL query returns an empty avg list at once. Any other query restarts the minute
     * subscription and the alarm request and still returns an empty list, because the minute bars
     * arrive later through the listener's onQuotations.
     */
    private Flowable<QuoteDataList> requestAvgLine(QueryType queryType, LineType lineType, FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            return Flowable.just(dataProvider.buildQuoteDataList(new ArrayList<>(), lineType));
        }
        // The old minute subscription is cancelled first so that two live subscriptions never feed
        // onQuotations at the same time.
        cancelAvgSubscription();
        avgSubscription = StockRequests.requestMin(dataProvider.categoryInfo.getStock(),
                true, null);
        requestSysAlarm(queryType, lineType);
        return Flowable.just(dataProvider.buildQuoteDataList(new ArrayList<>(), lineType));
    }

    /**
     * Restarts kline updates from startTime, given in seconds. The socket period decides the
     * route. A period of 10 or more uses requestKline with the push flag. A period from 1 to 9
     * uses requestKlineFrom when push is enabled and a one-off fetchRecentQuotations otherwise. A
     * period of 0 or less starts nothing.
     */
    private void subscribeKline(LineType lineType, long startTime, FQType fqType) {
        if (periodSubscription != null) {
            periodSubscription.cancel();
        }
        // The old subscription is already cancelled at this point, so a start time of 0, which
        // loadFutureData passes when it knows no bar, simply stops kline updates.
        if (startTime <= 0) return;
        int period = LineType.getSocketPeriod(lineType);
        Stock stock = dataProvider.categoryInfo.getStock();

        if (period >= 10) {
            periodSubscription = StockRequests.requestKline(stock, period, useSocketPush(), null);
        } else if (period > 0) {
            if (useSocketPush()) {
                periodSubscription = StockRequests.requestKlineFrom(stock, period, startTime, true, null);
            } else {
                MarketDataFetcher.fetchRecentQuotations(stock, period, startTime)
                        .subscribe(new DisposableSubscriber<Optional<List<FdzqQuotation>>>() {
                            @Override
                            public void onNext(Optional<List<FdzqQuotation>> listOptional) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * The plate alarm subscription is restarted only while the provider reports isPaused(), and
     * nothing is requested otherwise. Its parameter must satisfy the same FullMarketBlock5 /
     * "YRSECT" test that accepts and onSysAlarms apply, or the replies are dropped.
     */
    private void requestSysAlarm(QueryType queryType, LineType lineType) {
        if (dataProvider.isPaused()) {
            cancelSysAlarmSubscription();
            LogUtil.info("HKUSDataProxy", "===requestSysAlarm");
            sysAlarmSubscription = StockRequests.requestSysAlarms(
                    SysAlarmParam.buildPlateAlarm(),
                    null
            );
        }
    }

    /**
     * Socket callback object, registered in startListening. accepts filters which messages reach
     * the on* methods, and the handlers below write to the proxy's caches and to the provider.
     */
    private QuotationObserver listener = new QuotationObserver() {

        private void logMinDatas(List<FdzqQuotation> quotations) {
            LogUtil.info("HKUSDataProxy", "onMinDatas: " + ((gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, quotations) : gson.toJson(quotations)));
        }

        private void logSysAlarms(List<QuoteSysAlarm> sysAlarms) {
            LogUtil.info("HKUSDataProxy", "===onSysAlarm, data: " + ((gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, sysAlarms) : gson.toJson(sysAlarms)));
        }

        private void logDyna(DynaQuotation quotation) {
            LogUtil.info("HKUSDataProxy", "onDyna: " + ((gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, quotation) : gson.toJson(quotation)));
        }

        private void logKlineDatas(List<QuoteData> quoteDatas) {
            LogUtil.info("HKUSDataProxy", "onKlineDatas: " + ((gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, quoteDatas) : gson.toJson(quoteDatas)));
        }

        // A request whose extra is a Stock is accepted only if its market code equals this
        // provider's stock code, ignoring case, and the message is a kline, min, statistics or
        // dyna reply. A SysAlarmParam request is accepted only for the plate alarm form. Any other
        // extra, a null request or a null extra is rejected.
        @Override
        public boolean accepts(SocketRequest request, BaseProto.BaseMsg baseMsg) {
            if (request == null || request.getExtra() == null) return false;
            Object arg = request.getExtra();
            if (arg instanceof Stock) {
                return ((Stock) arg).getMarketCode().toLowerCase().equals(dataProvider.categoryInfo.getStock().getMarketCode().toLowerCase()) &&
                        (baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspKline ||
                                baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspMin ||
                                baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics ||
                                baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna);
            } else if (arg instanceof SysAlarmParam) {
                SysAlarmParam sysAlarmParam = (SysAlarmParam) arg;
                return sysAlarmParam.ruleType == Sysalarm.EnumRuleType.FullMarketBlock5 ||
                        "YRSECT".equals(sysAlarmParam.instrument);
            }

            return false;
        }

        @Override
        public void onStatistics(Stock stock, Stock.Statistics statistics) {
            super.onStatistics(stock, statistics);
            HKUSDataProxy.this.statistics = statistics;

            dataProvider.categoryInfo.preClose = (float) statistics.preClosePrice;
        }

        // Compares the date of the first cached avg bar with the date of the latest dyna quote,
        // whose time is converted from seconds to milliseconds. For example, a cache that starts
        // on day D and a dyna time on day D+1 clear the provider's avg cache and, if avg5d is on
        // screen, reload it. The local avg list is checked separately and reset to an empty list.
        // Nothing happens before the first dyna quote.
        private void clearStaleAvgCache() {
            LineType lineType = LineType.avg;
            FQType fqType = FQType.BFQ;
            List<QuoteData> datas = dataProvider.getCachedData(lineType, fqType);
            if (dynaQuotation != null && datas != null && !datas.isEmpty() &&
                    DateTimeComparator.getDateOnlyInstance().compare(datas.get(0).tradeDate, new DateTime(dynaQuotation.time * 1000L)) != 0) {
                dataProvider.clearCache(lineType, fqType);
                LogUtil.info("HKUSDataProxy", " not same trade date, clear ggtQuoteDataProvider avg datas");

                if (dataProvider.lineType == LineType.avg5d) {
                    dataProvider.requestData(LineType.avg5d, QueryType.NORMAL, fqType);
                }
            }

            datas = quoteDataCache.get(lineType);
            if (dynaQuotation != null && datas != null && !datas.isEmpty() &&
                    DateTimeComparator.getDateOnlyInstance().compare(datas.get(0).tradeDate, new DateTime(dynaQuotation.time * 1000L)) != 0) {
                LogUtil.info("HKUSDataProxy", " not same trade date, clear cache map avg datas");
                quoteDataCache.put(lineType, new ArrayList<QuoteData>());
            }
        }

        // Passes the latest dyna quote to the provider first. It then drops the alarm cache when
        // its first alarm is from a different date than that quote, so onSysAlarms merges into a
        // fresh list on a new trading day.
        private void refreshSysAlarmCache() {
            dataProvider.onDynaQuotation(dynaQuotation);

            List<QuoteSysAlarm> datas = sysAlarmCache;
            if (dynaQuotation != null && datas != null && !datas.isEmpty() &&
                    DateTimeComparator.getDateOnlyInstance().compare(datas.get(0).tradeDate, new DateTime(dynaQuotation.time * 1000L)) != 0) {
                sysAlarmCache = new ArrayList<>();
            }
        }

        @Override
        public void onDynaQuotation(Stock stock, DynaQuotation dynaQuotation) {
            super.onDynaQuotation(stock, dynaQuotation);
            if (dynaQuotation == null) return;
            dataProvider.categoryInfo.dynaQuotation = dynaQuotation;

            HKUSDataProxy.this.dynaQuotation = dynaQuotation;
            // The JSON is built inside the lambda handed to LogUtil.post, not on this line.
            LogUtil.post(() -> logDyna(dynaQuotation));

            clearStaleAvgCache();

            QuoteData currQuoteData = QuoteSeriesUtil.fromQuotation(dynaQuotation, statistics);
            ChartDataBuilder.scaleVolume(currQuoteData);
            dataProvider.updateQuote(dataProvider.categoryInfo.id, currQuoteData);
        }

        @Override
        public void onQuotations(Stock stock, List<FdzqQuotation> quotations) {
            super.onQuotations(stock, quotations);
            // With push disabled, the still-active minute subscription is cancelled on its first
            // reply, so only that one batch is taken in.
            if (dataProvider.getRequestCallback() != null && dataProvider.getRequestCallback().isPushDisabled() && avgSubscription != null && !avgSubscription.isCancelled()) {
                avgSubscription.cancel();
            }

            LogUtil.post(() -> logMinDatas(quotations));

            clearStaleAvgCache();

            List<QuoteData> currMinResults = ChartDataBuilder.toQuoteDataList(quotations);

            if (dataProvider.categoryInfo.isHSMarket() || dataProvider.categoryInfo.isETFMarket()) {
                ChartDataBuilder.scaleVolumes(currMinResults);
            }
            if (currMinResults != null && !currMinResults.isEmpty()) {
                currMinResults.get(currMinResults.size() - 1).quotePrice = true;
            }
            LineType lineType = LineType.avg;
            List<QuoteData> historyResults = quoteDataCache.get(lineType);
            List<QuoteData> latestResults = QuoteSeriesUtil.mergeHistoryWithLatest(lineType, historyResults, currMinResults);
            quoteDataCache.put(lineType, latestResults);

            dataProvider.handleLoadedData(dataProvider.buildQuoteDataList(quoteDataCache.get(lineType), lineType),
                    QueryType.NORMAL,
                    lineType,
                    FQType.BFQ);
            if (dataProvider.lineType == lineType || dataProvider.lineType == LineType.avg5d) {
                dataProvider.notifyDataReceived(currMinResults, dataProvider.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

        @Override
        public void onPeriodQuotes(Stock stock, Service.PeriodType periodType, List<FdzqQuotation> quotations) {
            super.onPeriodQuotes(stock, periodType, quotations);
            if (quotations == null || quotations.isEmpty()) return;
            final LineType lineType = LineType.fromPeriodType(periodType);
            final List<QuoteData> minResults = ChartDataBuilder.toQuoteDataList(quotations);
            LogUtil.post(() -> logKlineDatas(minResults));
            minResults.get(minResults.size() - 1).quotePrice = true;

            List<QuoteData> currMinResults = minResults;
            List<QuoteData> historyResults = quoteDataCache.get(lineType);
            if (dataProvider.categoryInfo.isHSMarket() || dataProvider.categoryInfo.isETFMarket()) {
                ChartDataBuilder.scaleVolumes(currMinResults);
            }

            QueryType currQueryType = QueryType.FUTURE;
            FQType fqType = FQType.BFQ;
            ChartDataBuilder.fillPreClose(currMinResults, historyResults, currQueryType);
            List<QuoteData> latestResults = QuoteSeriesUtil.mergeHistoryWithLatest(lineType, historyResults, currMinResults);
            // only the newest bar keeps the live-quote flag
            if (latestResults.size() > 1 && latestResults.get(latestResults.size() - 2).quotePrice) {
                // The old bar is replaced by the result of copy() with the flag cleared, instead
                // of changing the stored object in place. For example, a cache [a, b*] and a push
                // [c*] merge to [a, b*, c*] and end as [a, b', c*].
                QuoteData lastSince = latestResults.get(latestResults.size() - 2).copy();
                lastSince.quotePrice = false;
                latestResults.set(latestResults.size() - 2, lastSince);
            }

            quoteDataCache.put(lineType, latestResults);

            // The cache above is updated even when not subscribed. Only the newly pushed bars are
            // sent, and only when the pushed line type is the one on screen.
            if (!subscribed || currMinResults.isEmpty()) return;
            LogUtil.info("onKlineDatas", "notify " + dataProvider.lineType);
            if (lineType == dataProvider.lineType) {
                dataProvider.notifyDataReceived(currMinResults, lineType, currQueryType, fqType);
            }
        }

        @Override
        public void onSysAlarms(SysAlarmParam param, List<SysAlarmData> sysAlarms) {
            super.onSysAlarms(param, sysAlarms);

            if (!dataProvider.isPaused() || (param.ruleType != Sysalarm.EnumRuleType.FullMarketBlock5 &&
                    !"YRSECT".equals(param.instrument))) return;
            refreshSysAlarmCache();
            List<QuoteSysAlarm> primarySysAlarms = ChartDataBuilder.toSysAlarms(sysAlarms);
            LogUtil.post(() -> logSysAlarms(primarySysAlarms));

            SysAlarmMergeData sysAlarmMergeData = QuoteSeriesUtil.mergeSysAlarms(sysAlarmCache, primarySysAlarms);

            sysAlarmCache = sysAlarmMergeData.getMergedData();
            if (dataProvider.mergeSysAlarms(sysAlarmMergeData)) {
                dataProvider.requestRefresh();
            }
        }
    };

    /**
     * Cancels the subscription but keeps the reference, so onQuotations can still ask
     * isCancelled() on it.
     */
    private void cancelAvgSubscription() {
        if (avgSubscription != null) {
            avgSubscription.cancel();
        }
    }

    private void cancelSysAlarmSubscription() {
        if (sysAlarmSubscription != null) {
            sysAlarmSubscription.cancel();
        }
    }

    /**
     * Formats a volume for the order book, and a volume of 0 becomes "--". For A-shares and ETFs
     * the volume is first divided by 100 with integer division, so 12399 becomes 123 before
     * formatting. Other stocks are formatted unchanged.
     */
    private String formatVolume(long volume) {
        Stock stock = dataProvider.categoryInfo.getStock();
        if (stock.isAStock() || stock.isETF()) {
            return volume != 0 ? QuoteFormatUtil.formatVolumeInHands(volume / 100, 1, false) : "--";
        } else {
            return volume != 0 ? QuoteFormatUtil.formatVolumeInHands(volume, 1, false) : "--";
        }
    }

    /**
     * Requests minute data over HTTP from time 0 up to the provider's latest trade time in
     * seconds. A reply with no minute data gives an empty list, and otherwise volumes are scaled
     * for HS and ETF markets.
     */
    private Flowable<List<QuoteData>> requestMinData(final QueryType queryType, final LineType lineType, final FQType fqType) {
        long beginTime = 0;
        long endTime = dataProvider.getLatestTradeTime().getMillis() / 1000;
        return HttpProvider.getInstance().getHistoryApi()
                .getMinData(getMarket(), getStockCode(), beginTime, endTime)
                .map(new Function<Service.ResponseMin, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> apply(Service.ResponseMin responseMinute) {
                        List<QuoteData> results = new ArrayList<>();
                        if (responseMinute.getMinDataCount() > 0) {
                            results = ChartDataBuilder.toQuoteDataList(ResponseConverter.toMinQuotations(responseMinute));
                            if (dataProvider.categoryInfo.isHSMarket() || dataProvider.categoryInfo.isETFMarket()) {
                                ChartDataBuilder.scaleVolumes(results);
                            }
                        }
                        return results;
                    }
                });
    }

    /**
     * The subscribed flag is cleared first, so a period push that arrives during the cancellations
     * no longer notifies the provider.
     */
    public void stopListening() {
        subscribed = false;
        if (periodSubscription != null) {
            periodSubscription.cancel();
        }
        cancelAvgSubscription();
        cancelSysAlarmSubscription();
        SocketManager.getFdInstance().sendRequest(listener);
    }

    /**
     * The flag is set before the listener is added, so pushes that arrive straight after
     * registration are forwarded.
     */
    public void startListening() {
        subscribed = true;
        SocketManager.getFdInstance().addDataListener(listener);
    }

    public void reset() {

    }

    public void release() {

    }

    /**
     * Routes by line type first. avg goes to requestAvgLine. avg5d uses HTTP minute data for a
     * NORMAL query and an empty list otherwise. Every other line type uses NORMAL for a full load,
     * FUTURE for newer bars and any other query type for older bars.
     */
    public Flowable<QuoteDataList> loadQuoteData(final QueryType queryType, final LineType lineType, final FQType fqType) {
        if (lineType == LineType.avg) {
            return requestAvgLine(queryType, lineType, fqType);
        }
        if (lineType == LineType.avg5d) {
            if (queryType == QueryType.NORMAL) {
                return requestMinData(queryType, lineType, fqType)
                        .map(new Function<List<QuoteData>, QuoteDataList>() {
                            @Override
                            public QuoteDataList apply(List<QuoteData> quoteData) {
                                return dataProvider.buildQuoteDataList(quoteData, lineType);
                            }
                        });
            }
            return Flowable.just(dataProvider.emptyQuoteDataList(lineType));
        }

        if (queryType == QueryType.NORMAL) {
            return loadLineData(lineType, fqType);
        } else if (queryType == QueryType.FUTURE) {
            return loadFutureData(lineType, fqType);
        } else {
            return loadHistoryData(lineType, fqType);
        }
    }

    /**
     * Returns the default when the list is null or too short. For example, index 4 on a 3-element
     * list yields the default. Callers only pass indices 0 to 4.
     */
    private static float getPriceAt(List<Double> priceList, int index, float defaultValue) {
        if (priceList == null || priceList.size() <= index) return defaultValue;
        return priceList.get(index).floatValue();
    }

    private static long getVolumeAt(List<Long> volumeList, int index, long defaultValue) {
        if (volumeList == null || volumeList.size() <= index) return defaultValue;
        return volumeList.get(index).longValue();
    }

    /**
     * Returns null until both a dyna quote and statistics have arrived. Levels missing from the
     * quote's lists show a price of 0 and, because formatVolume(0) is used, a volume of "--".
     */
    public FiveOrder getFiveOrder() {
        if (dynaQuotation == null || statistics == null) return null;
        List<Double> buyPriceList = dynaQuotation.buyPriceList;
        List<Long> buyVolumeList = dynaQuotation.buyVolumeList;
        List<Double> sellPriceList = dynaQuotation.sellPriceList;
        List<Long> sellVolumeList = dynaQuotation.sellVolumeList;

        FiveOrder fiveOrderData = new FiveOrder();
        fiveOrderData.preClose = (float) statistics.preClosePrice;

        fiveOrderData.buyPrice01 = getPriceAt(buyPriceList, 0, 0f);
        fiveOrderData.buyPrice02 = getPriceAt(buyPriceList, 1, 0f);
        fiveOrderData.buyPrice03 = getPriceAt(buyPriceList, 2, 0f);
        fiveOrderData.buyPrice04 = getPriceAt(buyPriceList, 3, 0f);
        fiveOrderData.buyPrice05 = getPriceAt(buyPriceList, 4, 0f);
        fiveOrderData.buyVolume01 = formatVolume(getVolumeAt(buyVolumeList, 0, 0));
        fiveOrderData.buyVolume02 = formatVolume(getVolumeAt(buyVolumeList, 1, 0));
        fiveOrderData.buyVolume03 = formatVolume(getVolumeAt(buyVolumeList, 2, 0));
        fiveOrderData.buyVolume04 = formatVolume(getVolumeAt(buyVolumeList, 3, 0));
        fiveOrderData.buyVolume05 = formatVolume(getVolumeAt(buyVolumeList, 4, 0));
        fiveOrderData.sellPrice01 = getPriceAt(sellPriceList, 0, 0f);
        fiveOrderData.sellPrice02 = getPriceAt(sellPriceList, 1, 0f);
        fiveOrderData.sellPrice03 = getPriceAt(sellPriceList, 2, 0f);
        fiveOrderData.sellPrice04 = getPriceAt(sellPriceList, 3, 0f);
        fiveOrderData.sellPrice05 = getPriceAt(sellPriceList, 4, 0f);
        fiveOrderData.sellVolume01 = formatVolume(getVolumeAt(sellVolumeList, 0, 0));
        fiveOrderData.sellVolume02 = formatVolume(getVolumeAt(sellVolumeList, 1, 0));
        fiveOrderData.sellVolume03 = formatVolume(getVolumeAt(sellVolumeList, 2, 0));
        fiveOrderData.sellVolume04 = formatVolume(getVolumeAt(sellVolumeList, 3, 0));
        fiveOrderData.sellVolume05 = formatVolume(getVolumeAt(sellVolumeList, 4, 0));
        return fiveOrderData;
    }

    /**
     * Needs a cached last bar and otherwise returns an empty list without subscribing. It requests
     * from that bar's time in seconds, and the end time of 0 lets requestKlineData choose the end.
     */
    public Flowable<QuoteDataList> loadFutureData(final LineType lineType, final FQType fqType) {
        final QuoteData latestQuote = dataProvider.getLastQuote(lineType, fqType);
        if (latestQuote == null) {
            return Flowable.just(dataProvider.emptyQuoteDataList(lineType));
        }

        return requestKlineData(lineType, fqType, latestQuote.tradeDate.getMillis() / 1000, 0)
                .map(new Function<List<QuoteData>, QuoteDataList>() {
                    @Override
                    public QuoteDataList apply(List<QuoteData> quotes) {
                        if (quotes != null && !quotes.isEmpty()) {
                            if (dataProvider.categoryInfo.isHSMarket() || dataProvider.categoryInfo.isETFMarket()) {
                                ChartDataBuilder.scaleVolumes(quotes);
                            }
                            // preClose is filled from the provider's cached series, so the first
                            // returned bar can take the close of the last cached bar.
                            ChartDataBuilder.fillPreClose(quotes, dataProvider.getCachedData(lineType, fqType), QueryType.FUTURE);
                            return dataProvider.buildQuoteDataList(quotes, lineType);
                        }
                        return dataProvider.emptyQuoteDataList(lineType);
                    }
                }).doOnNext(new Consumer<QuoteDataList>() {
                    @Override
                    public void accept(QuoteDataList lineDatas) {
                        // The subscription starts from the newest bar returned or, if none came
                        // back, from the last cached bar. If neither exists, 0 is passed, which
                        // makes subscribeKline stop updates.
                        long latestTime = 0;
                        if (lineDatas.data != null && !lineDatas.data.isEmpty()) {
                            latestTime = lineDatas.data.get(lineDatas.data.size() - 1).tradeDate.getMillis() / 1000L;
                        } else {
                            QuoteData latestQuoteData = dataProvider.getLastQuote(lineType, fqType);
                            if (latestQuoteData != null) {
                                latestTime = latestQuoteData.tradeDate.getMillis() / 1000;
                            }
                        }
                        subscribeKline(lineType, latestTime, fqType);
                    }
                });
    }

    /**
     * Requests bars from time 0 up to the first cached bar's time. No bar cached gives an empty
     * list, and no subscription is started here.
     */
    public Flowable<QuoteDataList> loadHistoryData(final LineType lineType, final FQType fqType) {
        final QuoteData firstQuote = dataProvider.getFirstQuote(lineType, fqType);
        if (firstQuote == null) {
            return Flowable.just(dataProvider.emptyQuoteDataList(lineType));
        }
        return requestKlineData(lineType, fqType, 0, firstQuote.tradeDate.getMillis() / 1000L)
                .map(new Function<List<QuoteData>, QuoteDataList>() {
                    @Override
                    public QuoteDataList apply(List<QuoteData> quotes) {
                        if (quotes != null && !quotes.isEmpty()) {
                            if (dataProvider.categoryInfo.isHSMarket() || dataProvider.categoryInfo.isETFMarket()) {
                                ChartDataBuilder.scaleVolumes(quotes);
                            }
                            ChartDataBuilder.fillPreClose(quotes, dataProvider.getCachedData(lineType, fqType), QueryType.HISTORY);
                            return dataProvider.buildQuoteDataList(quotes, lineType);
                        }
                        return dataProvider.buildQuoteDataList(new ArrayList<QuoteData>(), lineType);
                    }
                });
    }

    /**
     * Builds the displayed series from the provider's cache, the pushed bars and the current dyna
     * quote. The current bar takes its preClose from categoryInfo, which onStatistics keeps up to
     * date.
     */
    public List<QuoteData> getChartData(LineType lineType, FQType fqType) {
        QuoteData currentQuoteData = QuoteSeriesUtil.fromQuotation(dynaQuotation,
                statistics);
        if (currentQuoteData != null) {
            currentQuoteData.preClose = dataProvider.categoryInfo.preClose;
        }

        if (dataProvider.categoryInfo.isHSMarket() || dataProvider.categoryInfo.isETFMarket()) {
            ChartDataBuilder.scaleVolume(currentQuoteData);
        }

        // Both minute views are rebuilt from the cached avg series updated with the current bar.
        if (lineType == LineType.avg) {
            return QuoteSeriesUtil.updateMinuteSeries(dataProvider.getCachedData(lineType, fqType), currentQuoteData, dataProvider.categoryInfo.isHKUSIndex());
        } else if (lineType == LineType.avg5d) {
            List<QuoteData> updated = QuoteSeriesUtil.updateMinuteSeries(dataProvider.getCachedData(LineType.avg, fqType),
                    currentQuoteData, dataProvider.categoryInfo.isHKUSIndex());
            if (updated == null || updated.isEmpty()) {
                return dataProvider.getCachedData(lineType, fqType);
            }
            QuoteData latestQuoteData = dataProvider.getLastQuote(lineType, fqType);
            QuoteData firstQuoteData = updated.get(0);
            // The intraday bars are merged into the 5-day series only when that series does not
            // yet end on the same date as the first intraday bar. Otherwise the cached 5-day
            // series is returned as it is.
            if (latestQuoteData == null || DateTimeComparator.getDateOnlyInstance().compare(latestQuoteData.tradeDate, firstQuoteData.tradeDate) != 0) {
                // When the 5-day cache holds more than four days of bars, it is cut down with
                // takeRecentDays before the merge. For example, if getDaySize() is 240, the cut
                // applies above 960 bars.
                if (dataProvider.getDataCount(lineType, fqType) > dataProvider.categoryInfo.getDaySize() * 4) {
                    return QuoteSeriesUtil.mergeHistoryWithLatest(LineType.avg5d,
                            QuoteSeriesUtil.takeRecentDays(dataProvider.getCachedData(lineType, fqType)),
                            updated);
                }
                return QuoteSeriesUtil.mergeHistoryWithLatest(LineType.avg5d,
                        dataProvider.getCachedData(lineType, fqType),
                        updated);
            }

            return dataProvider.getCachedData(lineType, fqType);
        }

        List<QuoteData> existQuoteDatas = dataProvider.getCachedData(lineType, fqType);
        List<QuoteData> minuteDatas = quoteDataCache.get(lineType);

        // For HFQ day-based lines, only the current bar and the pushed bars are adjusted for
        // dividends here. existQuoteDatas came from the KLINEA request, which requestKlineData
        // uses for HFQ.
        if (fqType == FQType.HFQ && lineType.isDkLineType()) {
            currentQuoteData = QuoteSeriesUtil.adjustQuoteForDividends(currentQuoteData, dataProvider.categoryInfo.evDividends);
            minuteDatas = QuoteSeriesUtil.adjustForDividends(minuteDatas, dataProvider.categoryInfo.evDividends);
        }

        // Day, week and month lines each merge the cache with the pushed bars and then fold in the
        // current bar with their own series update. All other line types use the intraday update.
        if (lineType == LineType.k1d) {
            return QuoteSeriesUtil.updateDaySeries(
                    QuoteSeriesUtil.mergeHistoryWithLatest(lineType, existQuoteDatas, minuteDatas),
                    currentQuoteData);
        } else if (lineType == LineType.k1w) {
            return QuoteSeriesUtil.updateWeekSeries(
                    QuoteSeriesUtil.mergeHistoryWithLatest(lineType, existQuoteDatas, minuteDatas),
                    currentQuoteData);
        } else if (lineType == LineType.k1M) {
            return QuoteSeriesUtil.updateMonthSeries(
                    QuoteSeriesUtil.mergeHistoryWithLatest(lineType, existQuoteDatas, minuteDatas),
                    currentQuoteData);
        }

        return QuoteSeriesUtil.updateIntradaySeries(
                QuoteSeriesUtil.mergeHistoryWithLatest(lineType, existQuoteDatas, minuteDatas),
                currentQuoteData,
                lineType);
    }

    private String getStockCode() {
        return dataProvider.categoryInfo.getCode();
    }

    private String getMarket() {
        return dataProvider.categoryInfo.getMarket();
    }

    /**
     * Loads the full kline history. For minute line types, socket bars from the last kline's time
     * are appended, and the first appended bar's preClose is set to the last kline's close. If no
     * kline came back, time 0 and close 0 are used.
     */
    private Flowable<QuoteDataList> loadLineData(final LineType lineType, final FQType fqType) {
        Flowable<List<QuoteData>> klineDatas = requestKlineData(lineType, fqType, 0, 0);

        if (lineType.isMinuteLineType()) {
            klineDatas = klineDatas.flatMap(new Function<List<QuoteData>, Flowable<List<QuoteData>>>() {
                @Override
                public Flowable<List<QuoteData>> apply(final List<QuoteData> klineDatas) {
                    long latestTime = 0;
                    float latestClose = 0;
                    if (klineDatas != null && !klineDatas.isEmpty()) {
                        latestTime = klineDatas.get(klineDatas.size() - 1).tradeDate.getMillis() / 1000L;
                        latestClose = klineDatas.get(klineDatas.size() - 1).close;
                    }

                    final float lastClose = latestClose;
                    return fetchMinData(lineType, latestTime)
                            .map(new Function<List<QuoteData>, List<QuoteData>>() {
                                @Override
                                public List<QuoteData> apply(List<QuoteData> latestResults) {
                                    if (latestResults != null && !latestResults.isEmpty()) {
                                        latestResults.get(0).preClose = lastClose;
                                    }

                                    return QuoteSeriesUtil.mergeHistoryWithLatest(lineType, klineDatas, latestResults);
                                }
                            });
                }
            });
        }

        return klineDatas.map(new Function<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList apply(List<QuoteData> klineDatas) {
                // fetchMinData does not scale volumes, so scaling the merged list here covers both
                // the HTTP bars and the socket bars.
                if (dataProvider.categoryInfo.isHSMarket() || dataProvider.categoryInfo.isETFMarket()) {
                    ChartDataBuilder.scaleVolumes(klineDatas);
                }
                return dataProvider.buildQuoteDataList(klineDatas, lineType);
            }
        });
    }

    /**
     * Chooses the request command from the adjustment type: QFQ uses "KLINEB", HFQ uses "KLINEA"
     * and any other type uses "KLINE".
     */
    private Flowable<List<QuoteData>> requestKlineData(LineType lineType, FQType fqType, long beginTime, long endTime) {
        String cmd = "KLINE";
        if (fqType == FQType.QFQ) {
            cmd = "KLINEB";
        } else if (fqType == FQType.HFQ) {
            cmd = "KLINEA";
        }

        final long finalStartTime = beginTime;
        // An end time of 0 or less becomes the later of the dyna quote's tradingDay and the
        // current time in seconds. For example, a tradingDay before now gives now, and without a
        // dyna quote it is simply now.
        if (endTime <= 0) {
            long now = System.currentTimeMillis() / 1000;
            endTime = dynaQuotation != null ? dynaQuotation.tradingDay : now;
            if (endTime <= now) endTime = now;
        }

        return HttpProvider.getInstance().getHistoryApi().getKline(cmd, getMarket(),
                getStockCode(),
                LineType.getHttpPeriod(lineType),
                beginTime, endTime, "-200")
                .map(new Function<Service.ResponseKline, List<QuoteData>>() {
                    // Converts kline times from seconds to milliseconds. Each bar's preClose is
                    // the previous bar's close, and the first bar keeps the default, to be filled
                    // later by fillPreClose or loadLineData.
                    private void logKlineResult(LineType type, long startTime, List<QuoteData> datas) {
                        LogUtil.debug("HKUSDataProxy", "===getKlineDatas, lineType: " + type + ", startTime: " + startTime + ", size: " + datas.size() + ", data: " + ((gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, datas) : gson.toJson(datas)));
                    }

                    @Override
                    public List<QuoteData> apply(Service.ResponseKline responseKline) {
                        final List<QuoteData> lineDatas = new ArrayList<>();
                        if (responseKline.getKlineDataCount() > 0) {
                            QuoteData lastData = null;
                            List<KlineOuterClass.Kline> klineDatas = responseKline.getKlineDataList();
                            for (KlineOuterClass.Kline kline : klineDatas) {
                                QuoteData lineData = new QuoteData();
                                lineData.high = (float) kline.getHigh();
                                lineData.open = (float) kline.getOpen();
                                lineData.low = (float) kline.getLow();
                                lineData.close = (float) kline.getClose();
                                lineData.volume = kline.getVolume();
                                lineData.fqType = fqType.getValue();
                                lineData.tradeDate = new DateTime(kline.getTime() * 1000L);

                                if (lastData != null) {
                                    lineData.preClose = lastData.close;
                                }
                                lineDatas.add(lineData);
                                lastData = lineData;
                            }
                        }

                        // finalStartTime is used only in this log message.
                        LogUtil.post(() -> logKlineResult(lineType, finalStartTime, lineDatas));

                        return lineDatas;
                    }
                });
    }

    /**
     * An absent Optional is passed on as null through orNull(). The newest fetched bar is flagged
     * as the live quote, and a null conversion result becomes an empty list, so callers never
     * receive null.
     */
    private Flowable<List<QuoteData>> fetchMinData(final LineType lineType, long requestTime) {
        int period = LineType.getSocketPeriod(lineType);
        return MarketDataFetcher.fetchRecentQuotations(dataProvider.categoryInfo.getStock(), period, requestTime)
                .map(new Function<Optional<List<FdzqQuotation>>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> apply(Optional<List<FdzqQuotation>> result) {
                        List<QuoteData> lineDatas = ChartDataBuilder.toQuoteDataList(result.orNull());
                        if (lineDatas != null && !lineDatas.isEmpty()) {
                            lineDatas.get(lineDatas.size() - 1).quotePrice = true;
                        }
                        return lineDatas == null ? new ArrayList<QuoteData>() : lineDatas;
                    }
                });
    }
}
