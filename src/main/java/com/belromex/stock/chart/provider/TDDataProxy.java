/*
 * Supplies chart data for one instrument by combining HTTP history requests with socket pushes,
 * and keeps the latest dyna quote, statistics and static info so that charts and the five-level
 * order book can be rebuilt. getQuotes picks a path by line type and query type: normal queries
 * load kline or minute history over HTTP, and future queries load bars after the last cached one
 * and then open a socket subscription. Pushed bars and minute points arrive in socketListener, are
 * merged into quoteCache per line type and passed to the presenter. getChartData later merges the
 * presenter's cache with quoteCache and the latest quote. onStart sets subscribed and registers
 * the listener, and onStop clears the flag and cancels both subscriptions.
 */
package com.belromex.stock.chart.provider;

import androidx.annotation.Nullable;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Inststatus;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;
import com.lorneza.db.DbHelper;
import com.lorneza.httpprovider.HttpProvider;
import com.lorneza.socketprovider.LogUtil;
import com.lorneza.socketprovider.MarketDataFetcher;
import com.lorneza.socketprovider.ResponseConverter;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.SocketRequest;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.Subscription;
import com.lorneza.socketprovider.QuotationObserver;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;
import com.belromex.stock.chart.adjust.QuoteSeriesUtil;
import com.belromex.stock.chart.json.DateTimeAdapter;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.FiveOrder;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.QuoteDataList;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.format.DateTimeFormat;

public class TDDataProxy {
    private DynaQuotation dynaQuotation;
    private Stock.Statistics statistics;
    private Stock.Static staticInfo;
    /**
     * Pushed series per line type, each push merged onto the previous entry; getChartData lays it
     * over the presenter's cached history. The avg entry is reset to an empty list once its first
     * point belongs to a trading day other than the latest dyna quote's.
     */
    private HashMap<LineType, List<QuoteData>> quoteCache = new HashMap<>();
    private ChartDataProvider presenter;
    /**
     * Socket kline subscription; subscribePeriod cancels it and replaces it on every call.
     */
    private Subscription periodSubscription;
    /**
     * Minute subscription opened by getAvgQuotes; it is cancelled when a minute push arrives while
     * trade status is close, and in onStop.
     */
    private Subscription futureSubscription;
    /**
     * Registers a DateTime adapter; the log helpers use it only to serialize pushed data.
     */
    Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeAdapter()).create();
    /**
     * Set by onStart and cleared by onStop; onPeriodQuotes still updates quoteCache while this is
     * false, but skips notifying the presenter.
     */
    private boolean subscribed;

    public TDDataProxy(ChartDataProvider presenter) {
        this.presenter = presenter;
    }

    /**
     * Prefers the unit from the last pushed static info, then falls back to the stock merged with
     * its database copy. Returns 0 when neither has static data, and every caller skips scaling
     * unless the result is above 0, so it never divides by zero.
     */
    private int getTradingUnit(Stock requestStock) {
        if (staticInfo != null && staticInfo.tradingUnit > 0) {
            return staticInfo.tradingUnit;
        }

        Stock stock = DbHelper.getInstance().mergeStock(requestStock);
        if (stock.astatic != null) {
            return stock.astatic.tradingUnit;
        }

        return 0;
    }

    /**
     * An unknown presenter or trade status counts as not live; any status other than close counts
     * as live.
     */
    private boolean isLiveMarket() {
        if (presenter == null) {
            return false;
        }

        if (presenter.getTradeStatus() == null) {
            return false;
        }

        return presenter.getTradeStatus() != Inststatus.TypeInstStatus.TypeInst_Trade_Close;
    }

    /**
     * Receives TD socket pushes for the presenter's stock and feeds them into the caches and the
     * presenter.
     */
    private QuotationObserver socketListener = new QuotationObserver() {
        @Override
        public boolean accepts(SocketRequest socketRequest, BaseProto.BaseMsg baseMsg) {
            // Returns true only when the request's extra is a Stock whose market code matches the
            // presenter's stock, ignoring case, and the message is a kline, minute, statistics or
            // dyna response.
            return socketRequest != null && socketRequest.getExtra() != null
                    && socketRequest.getExtra() instanceof Stock
                    && ((Stock) socketRequest.getExtra()).getMarketCode().toLowerCase()
                    .equals(presenter.categoryInfo.getStock().getMarketCode().toLowerCase())
                    && (baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspKline
                    || baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspMin
                    || baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics
                    || baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna);
        }

        @Override
        public void onPeriodQuotes(Stock stock, Service.PeriodType period, List<FdzqQuotation> data) {
            super.onPeriodQuotes(stock, period, data);
            if (data == null || data.isEmpty()) {
                return;
            }
            LineType lineType = LineType.fromPeriodType(period);
            //收到TD推送数据
            final List<QuoteData> quoteDatas = ChartDataBuilder.toQuoteDataList(data);
            LogUtil.logLazily(() -> logKlineDatas(quoteDatas));

            // The newest pushed bar is flagged as the live price point before merging.
            quoteDatas.get(quoteDatas.size() - 1).quotePrice = true;
            List<QuoteData> quoteHistoryDatas = quoteCache.get(lineType);
            // Volumes are scaled for HS markets before preClose is filled and the merge runs, so
            // the cached and forwarded bars share the same scale.
            if (presenter.categoryInfo.isHSMarket()) {
                ChartDataBuilder.scaleVolumes(quoteDatas);
            }
            ChartDataBuilder.fillPreClose(quoteDatas, quoteHistoryDatas, QueryType.FUTURE);
            List<QuoteData> quoteData = QuoteSeriesUtil.mergeHistoryWithLatest(lineType, quoteHistoryDatas, quoteDatas);
            // After the merge, the bar before the last can still carry the live flag from an
            // earlier push. It is copied before clearing, so lists that still hold the old
            // instance keep it unchanged. Example: with merged [A, B*, C*], B is replaced by a
            // copy whose flag is false; only that one slot is checked.
            if (quoteData.size() > 1) {
                QuoteData lastQuote = quoteData.get(quoteData.size() - 2);
                if (lastQuote.quotePrice) {
                    lastQuote = lastQuote.copy();
                    lastQuote.quotePrice = false;
                    quoteData.set(quoteData.size() - 2, lastQuote);
                }
            }
            quoteCache.put(lineType, quoteData);
            // Only the newly pushed bars are forwarded, not the merged list, and only when their
            // line type is the one the presenter is showing.
            if (subscribed && !quoteDatas.isEmpty()) {
                LogUtil.log("onKlineDatas", "notify " + presenter.lineType);
                if (lineType == presenter.lineType) {
                    presenter.notifyDataReceived(quoteDatas, lineType, QueryType.FUTURE, FQType.BFQ);
                }
            }
        }

        @Override
        public void onQuotations(Stock stock, List<FdzqQuotation> data) {
            super.onQuotations(stock, data);
            // Once trading is closed the minute subscription is cancelled, but this final push is
            // still processed below.
            if (presenter.getTradeStatus() == Inststatus.TypeInstStatus.TypeInst_Trade_Close) {
                if (futureSubscription != null && !futureSubscription.isCancelled()) {
                    futureSubscription.cancel();
                }
            }

            LogUtil.logLazily(() -> logMinDatas(data));
            // Runs before merging so that a push from a new trading day is not appended to the
            // previous day's points.
            clearStaleAvg();
            //保存数据
            final List<QuoteData> minDatas = ChartDataBuilder.toQuoteDataList(data);

            // The live flag is set only on a non-empty conversion; the null check keeps an empty
            // or null conversion from failing here.
            if (minDatas != null && !minDatas.isEmpty()) {
                minDatas.get(minDatas.size() - 1).quotePrice = true;
            }
            // Scales average prices by the trading unit, the same way onDynaQuotation scales the
            // dyna average.
            int tradingUnit = getTradingUnit(stock);
            if (tradingUnit > 0 && minDatas != null) {
                QuoteSeriesUtil.scaleAverages(minDatas, tradingUnit);
            }
            // The merged intraday series is persisted through the presenter as a normal query.
            // Only the pushed points are forwarded, and only while the intraday or five-day chart
            // is shown.
            quoteCache.put(LineType.avg, QuoteSeriesUtil.mergeHistoryWithLatest(LineType.avg, quoteCache.get(LineType.avg), minDatas));
            presenter.persistData(presenter.buildQuoteDataList(quoteCache.get(LineType.avg), LineType.avg), QueryType.NORMAL, LineType.avg, FQType.BFQ);
            if (presenter.lineType == LineType.avg || presenter.lineType == LineType.avg5d) {
                //更新最后一根K线
                presenter.notifyDataReceived(minDatas, presenter.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

        @Override
        public void onDynaQuotation(Stock stock, DynaQuotation q) {
            super.onDynaQuotation(stock, q);
            // Example: with a trading unit of 100, a pushed avg of 1200 is stored as 12. The push
            // object itself is changed and then kept as dynaQuotation.
            int tradingUnit = getTradingUnit(stock);
            if (tradingUnit > 0) {
                q.avg = q.avg / tradingUnit;
            }
            dynaQuotation = q;
            LogUtil.logLazily(() -> logDyna(q));
            clearStaleAvg();
            // Builds the quote from this dyna and the last statistics received; statistics may
            // still be null if none has arrived.
            presenter.updateQuote(presenter.categoryInfo.id, QuoteSeriesUtil.fromQuotation(dynaQuotation, statistics));
        }

        @Override
        public void onStaticInfo(Stock stock, Stock.Static data) {
            super.onStaticInfo(stock, data);
            // Kept for getTradingUnit, which prefers it over the database lookup.
            staticInfo = data;
        }

        @Override
        public void onStatistics(Stock stock, Stock.Statistics data) {
            super.onStatistics(stock, data);
            // Stored for fromQuotation and getFiveOrder, and the pre-close and pre-settlement
            // prices are copied into categoryInfo as floats.
            statistics = data;
            presenter.categoryInfo.preClose = (float)data.preClosePrice;
            presenter.categoryInfo.preSettlementPrice = (float)data.preSettlementPrice;
        }

        // Compares the trade day of the first point (a yyyyMMdd string) with the dyna trading day,
        // which is in seconds and so is multiplied by 1000 for DateTime. The presenter's avg cache
        // and quoteCache are each checked. Nothing happens until a dyna quote has arrived or while
        // a cache is empty.
        private void clearStaleAvg() {
            List<QuoteData> avgs = presenter.getCachedData(LineType.avg, FQType.BFQ);
            if (dynaQuotation != null && avgs != null && !avgs.isEmpty()) {
                DateTime dateTime = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(avgs.get(0).belongToTradeDay);
                // The date-only comparator ignores time of day, so any point on the same calendar
                // day counts as current.
                if (DateTimeComparator.getDateOnlyInstance().compare(dateTime, new DateTime(dynaQuotation.tradingDay * 1000L)) != 0) {
                    presenter.clearCache(LineType.avg, FQType.BFQ);
                    LogUtil.log("TDDataProxy", " not same trade date, clear ggtQuoteDataProvider avg datas");
                    // After the presenter's intraday cache is cleared, five-day data is requested
                    // again when that chart is showing.
                    if (presenter.lineType == LineType.avg5d) {
                        presenter.requestData(LineType.avg5d, QueryType.NORMAL, FQType.BFQ);
                    }
                }
            }

            List<QuoteData> quotes = quoteCache.get(LineType.avg);
            if (dynaQuotation != null && quotes != null && !quotes.isEmpty()) {
                DateTime dateTime = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(quotes.get(0).belongToTradeDay);
                if (DateTimeComparator.getDateOnlyInstance().compare(dateTime, new DateTime(dynaQuotation.tradingDay * 1000L)) != 0) {
                    LogUtil.log("TDDataProxy", " not same trade date, clear cache map avg datas");
                    // The local intraday series is reset to an empty list, not removed, so later
                    // merges start from nothing.
                    quoteCache.put(LineType.avg, new ArrayList<>());
                }
            }
        }

        // The log helpers are passed as lambdas to logLazily and build the JSON text of the pushed
        // data with the shared gson.
        private void logDyna(DynaQuotation quotation) {
            LogUtil.log("TDDataProxy", "onDyna: " + (!(gson instanceof Gson) ? gson.toJson(quotation) : NBSGsonInstrumentation.toJson(gson, quotation)));
        }

        private void logKlineDatas(List list) {
            LogUtil.log("TDDataProxy", "onKlineDatas: " + (!(gson instanceof Gson) ? gson.toJson(list) : NBSGsonInstrumentation.toJson(gson, list)));
        }

        private void logMinDatas(List list) {
            LogUtil.log("TDDataProxy", "onMinDatas: " + (!(gson instanceof Gson) ? gson.toJson(list) : NBSGsonInstrumentation.toJson(gson, list)));
        }
    };

    /**
     * Clears subscribed first, so a bar that arrives during teardown is cached but not forwarded,
     * then cancels both subscriptions.
     */
    public void onStop() {
        subscribed = false;
        if (periodSubscription != null) {
            periodSubscription.cancel();
        }
        if (futureSubscription != null) {
            futureSubscription.cancel();
        }
        SocketManager.getTdInstance().sendRequest(socketListener);
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * Must run before any push reaches the presenter, because it sets subscribed and registers
     * socketListener with the TD socket.
     */
    public void onStart() {
        subscribed = true;
        SocketManager.getTdInstance().addDataListener(socketListener);
    }

    /**
     * Intraday always goes to getAvgQuotes. Five-day loads HTTP minute data for normal queries and
     * serves the cache otherwise. Other line types load history for normal queries and newer bars
     * for future queries, and any other query type falls through to the cache.
     */
    public Flowable<QuoteDataList> getQuotes(QueryType queryType, LineType lineType, FQType fqType) {
        if (lineType == LineType.avg) {
            return getAvgQuotes(queryType, lineType, fqType);
        } else if (lineType == LineType.avg5d) {
            if (queryType == QueryType.NORMAL) {
                return requestMinData(queryType, lineType, fqType).map(quoteDatas -> presenter.buildQuoteDataList(quoteDatas, lineType));
            } else {
                return Flowable.just(presenter.buildQuoteDataList(presenter.getCachedData(lineType, fqType), lineType));
            }
        } else {
            if (queryType == QueryType.NORMAL) {
                return getQuoteDataList(lineType, fqType);
            } else if (queryType == QueryType.FUTURE) {
                return getFutureQuotes(lineType, fqType);
            }
        }
        return Flowable.just(presenter.buildQuoteDataList(presenter.getCachedData(lineType, fqType), lineType));
    }

    /**
     * Intraday history is never loaded here; both branches return an empty list. Any non-normal
     * query restarts the minute subscription, whose points reach the chart through onQuotations.
     */
    private Flowable<QuoteDataList> getAvgQuotes(QueryType queryType, LineType lineType, FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            return Flowable.just(presenter.buildQuoteDataList(new ArrayList<>(), lineType));
        } else {
            if (futureSubscription != null) {
                futureSubscription.cancel();
            }
            futureSubscription = StockRequests.requestMin(presenter.categoryInfo.getStock(), true, null);
            return Flowable.just(presenter.buildQuoteDataList(new ArrayList<>(), lineType));
        }
    }

    private Flowable<List<QuoteData>> requestMinData(QueryType queryType, LineType lineType, FQType fqType) {
        // Requests minute data with start 0 and end at the presenter's latest trade time in
        // seconds. An empty response gives an empty list. Volumes are scaled for HS and ETF
        // markets here, while the kline paths scale only HS markets.
        return HttpProvider.getInstance().getTdApi().getMinData(getMarket(), getCode(), 0, presenter.getLatestTradeTime().getMillis() / 1000).map(responseMin -> {
            List<QuoteData> quoteDatas = new ArrayList<>();
            if (responseMin.getMinDataCount() > 0) {
                quoteDatas = ChartDataBuilder.toQuoteDataList(ResponseConverter.toMinQuotations(responseMin));
                if (presenter.categoryInfo.isHSMarket() || presenter.categoryInfo.isETFMarket()) {
                    ChartDataBuilder.scaleVolumes(quoteDatas);
                }
            }
            return quoteDatas;
        });
    }

    private Flowable<QuoteDataList> getQuoteDataList(LineType lineType, FQType fqType) {
        // Loads kline history from timestamp 0.
        Flowable<List<QuoteData>> list = requestKlineData(lineType, fqType, 0);
        if (lineType.isMinuteLineType()) {
            //分钟周期: 在最后一根K线之后拼接最近的分钟数据
            list = list.flatMap(quoteDatas -> {
                long startTimestamp;
                float preClose;
                if (quoteDatas != null && !quoteDatas.isEmpty()) {
                    startTimestamp = quoteDatas.get(quoteDatas.size() - 1).tradeDate.getMillis() / 1000;
                    preClose = quoteDatas.get(quoteDatas.size() - 1).close;
                } else {
                    startTimestamp = 0;
                    preClose = 0;
                }
                return requestHistoryMinData(lineType, startTimestamp)
                        .map(data -> {
                            if (data != null && !data.isEmpty()) {
                                data.get(0).preClose = preClose;
                            }
                            return QuoteSeriesUtil.mergeHistoryWithLatest(lineType, quoteDatas, data);
                        });
            });
        }
        // Scaling runs once on the merged list, so the history and the appended minute points are
        // scaled together.
        return list.map(quoteDatas -> {
            if (presenter.categoryInfo.isHSMarket()) {
                ChartDataBuilder.scaleVolumes(quoteDatas);
            }
            return presenter.buildQuoteDataList(quoteDatas, lineType);
        });
    }

    /**
     * Fetches recent quotations for the socket period from startTimestamp and flags the last point
     * as the live price. A null conversion becomes an empty list, so the merge above always
     * receives a list.
     */
    private Flowable<List<QuoteData>> requestHistoryMinData(LineType lineType, long startTimestamp) {
        int period = LineType.getSocketPeriod(lineType);
        return MarketDataFetcher.fetchRecentQuotations(presenter.categoryInfo.getStock(), period, startTimestamp)
                .map(quoteData -> {
                    final List<QuoteData> quoteData5Min = ChartDataBuilder.toQuoteDataList(quoteData.orNull());
                    if (quoteData5Min != null && !quoteData5Min.isEmpty()) {
                        quoteData5Min.get(quoteData5Min.size() - 1).quotePrice = true;
                    }
                    return quoteData5Min == null ? new ArrayList<>() : quoteData5Min;
                });
    }

    private String getMarket() {
        return presenter.categoryInfo.getMarket();
    }

    private String getCode() {
        return presenter.categoryInfo.getCode();
    }

    private Flowable<List<QuoteData>> requestKlineData(LineType lineType, FQType fqType, long startTimestamp) {
        // The end time is the later of the device clock and the dyna trading day, both in seconds,
        // so a trading day ahead of the clock is still covered.
        long nowTimestamp = System.currentTimeMillis() / 1000;
        long endTimestamp = dynaQuotation != null && dynaQuotation.tradingDay > nowTimestamp ? dynaQuotation.tradingDay : nowTimestamp;

        return HttpProvider.getInstance().getTdApi().getKline(getMarket(), getCode(), LineType.getHttpPeriod(lineType),
                startTimestamp, endTimestamp, "-1500").map(responseKline -> {
            final List<QuoteData> quoteDatas = new ArrayList<>();
            if (responseKline.getKlineDataCount() > 0) {
                QuoteData last = null;
                for (KlineOuterClass.Kline kline : responseKline.getKlineDataList()) {
                    QuoteData quoteData = new QuoteData();
                    quoteData.high = (float) kline.getHigh();
                    quoteData.open = (float) kline.getOpen();
                    quoteData.low = (float) kline.getLow();
                    quoteData.close = (float) kline.getClose();
                    quoteData.volume = kline.getVolume();
                    quoteData.amount = kline.getAmount();
                    quoteData.tradeDate = new DateTime(kline.getTime() * 1000L);
                    // Each bar's preClose is the close of the bar before it; the first bar keeps
                    // its default.
                    if (last != null) {
                        quoteData.preClose = last.close;
                    }
                    last = quoteData;
                    quoteDatas.add(quoteData);
                }
            }
            return quoteDatas;
        });
    }

    /**
     * Without a last cached quote it returns the cache and opens no subscription. Otherwise it
     * fetches bars from the last quote's time and fills preClose against the cache, falling back
     * to the cache when nothing new arrives. doOnNext then subscribes for pushes.
     */
    public Flowable<QuoteDataList> getFutureQuotes(LineType lineType, FQType fqType) {
        QuoteData quote = presenter.getLastQuote(lineType, fqType);
        if (quote == null) {
            return Flowable.just(presenter.buildQuoteDataList(presenter.getCachedData(lineType, fqType), lineType));
        }
        return requestKlineData(lineType, fqType, quote.tradeDate.getMillis() / 1000).map(quoteData -> {
            if (quoteData != null && !quoteData.isEmpty()) {
                if (presenter.categoryInfo.isHSMarket()) {
                    ChartDataBuilder.scaleVolumes(quoteData);
                }
                ChartDataBuilder.fillPreClose(quoteData, presenter.getCachedData(lineType, fqType), QueryType.FUTURE);
                return presenter.buildQuoteDataList(quoteData, lineType);
            } else {
                return presenter.buildQuoteDataList(presenter.getCachedData(lineType, fqType), lineType);
            }
        }).doOnNext(quoteDataList -> {
            // Subscription starts at the newest bar returned, otherwise at the last cached quote;
            // with neither, 0 makes subscribePeriod skip subscribing.
            long startTimestamp;
            if (quoteDataList.data != null && !quoteDataList.data.isEmpty()) {
                startTimestamp = quoteDataList.data.get(quoteDataList.data.size() - 1).tradeDate.getMillis() / 1000;
            } else {
                QuoteData quoteData = presenter.getLastQuote(lineType, fqType);
                startTimestamp = quoteData != null ? quoteData.tradeDate.getMillis() / 1000 : 0;
            }
            subscribePeriod(lineType, startTimestamp, fqType);
        });
    }

    /**
     * Always cancels the previous period subscription first. Periods of 10 or more call
     * requestKline with the live flag. Periods from 1 to 9 call requestKlineFrom from the start
     * time when the market is live, and otherwise call fetchRecentQuotations with
     * periodSubscription left cancelled. Period 0 or less subscribes nothing.
     */
    private void subscribePeriod(LineType lineType, long startTimestamp, FQType fqType) {
        if (periodSubscription != null) {
            periodSubscription.cancel();
        }

        if (startTimestamp > 0) {
            int period = LineType.getSocketPeriod(lineType);
            Stock stock = presenter.categoryInfo.getStock();
            if (period >= 10) {
                //订阅k线
                periodSubscription = StockRequests.requestKline(stock, period, isLiveMarket(), null);
            } else if (period > 0) {
                if (isLiveMarket()) {
                    periodSubscription = StockRequests.requestKlineFrom(stock, period, startTimestamp, true, null);
                } else {
                    MarketDataFetcher.fetchRecentQuotations(stock, period, startTimestamp).subscribe(new io.reactivex.subscribers.DisposableSubscriber<Optional<List<FdzqQuotation>>>() {
                        @Override
                        public void onNext(final Optional<List<FdzqQuotation>> responseKline) {
                        }

                        @Override
                        public void onError(final Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        }
    }

    /**
     * A volume of 0 is shown as "--"; any other value is formatted in hands by QuoteFormatUtil.
     */
    private String formatVolume(long volume) {
        return volume == 0 ? "--" : QuoteFormatUtil.formatVolumeInHands(volume, 1, false);
    }

    /**
     * Returns the default when the list is null or shorter than index + 1; for example, a list of
     * 3 with index 4 gives the default.
     */
    private static long getVolumeOr(List<Long> datas, int index, long defaultValue) {
        if (datas != null && datas.size() > index) {
            return datas.get(index);
        } else {
            return defaultValue;
        }
    }

    /**
     * Same bounds rule as getVolumeOr, narrowing the Double to float.
     */
    private static float getPriceOr(List<Double> datas, int index, float defaultValue) {
        if (datas != null && datas.size() > index) {
            return datas.get(index).floatValue();
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public FiveOrder getFiveOrder() {
        DynaQuotation dynaQuotation = this.dynaQuotation;
        Stock.Statistics statistics = this.statistics;
        if (dynaQuotation != null && statistics != null) {
            List<Double> buyPriceList = dynaQuotation.buyPriceList;
            List<Long> buyVolumeList = dynaQuotation.buyVolumeList;
            List<Double> sellPriceList = dynaQuotation.sellPriceList;
            List<Long> sellVolumeList = dynaQuotation.sellVolumeList;
            FiveOrder order = new FiveOrder();
            order.preClose = (float) statistics.preSettlementPrice;

            order.buyPrice01 = getPriceOr(buyPriceList, 0, 0);
            order.buyPrice02 = getPriceOr(buyPriceList, 1, 0);
            order.buyPrice03 = getPriceOr(buyPriceList, 2, 0);
            order.buyPrice04 = getPriceOr(buyPriceList, 3, 0);
            order.buyPrice05 = getPriceOr(buyPriceList, 4, 0);

            order.buyVolume01 = formatVolume(getVolumeOr(buyVolumeList, 0, 0));
            order.buyVolume02 = formatVolume(getVolumeOr(buyVolumeList, 1, 0));
            order.buyVolume03 = formatVolume(getVolumeOr(buyVolumeList, 2, 0));
            order.buyVolume04 = formatVolume(getVolumeOr(buyVolumeList, 3, 0));
            order.buyVolume05 = formatVolume(getVolumeOr(buyVolumeList, 4, 0));

            order.sellPrice01 = getPriceOr(sellPriceList, 0, 0);
            order.sellPrice02 = getPriceOr(sellPriceList, 1, 0);
            order.sellPrice03 = getPriceOr(sellPriceList, 2, 0);
            order.sellPrice04 = getPriceOr(sellPriceList, 3, 0);
            order.sellPrice05 = getPriceOr(sellPriceList, 4, 0);

            order.sellVolume01 = formatVolume(getVolumeOr(sellVolumeList, 0, 0));
            order.sellVolume02 = formatVolume(getVolumeOr(sellVolumeList, 1, 0));
            order.sellVolume03 = formatVolume(getVolumeOr(sellVolumeList, 2, 0));
            order.sellVolume04 = formatVolume(getVolumeOr(sellVolumeList, 3, 0));
            order.sellVolume05 = formatVolume(getVolumeOr(sellVolumeList, 4, 0));
            return order;
        } else {
            return null;
        }
    }

    /**
     * Builds a live bar from the latest dyna quote and statistics, with preClose taken from
     * categoryInfo, then lays it over the cached series for the requested line type.
     */
    public List<QuoteData> getChartData(LineType lineType, FQType fqType) {
        QuoteData quoteData = QuoteSeriesUtil.fromQuotation(dynaQuotation, statistics);
        if (quoteData != null) {
            quoteData.preClose = presenter.categoryInfo.preClose;
        }
        if (lineType == LineType.avg) {
            return QuoteSeriesUtil.updateMinuteSeries(presenter.getCachedData(lineType, fqType), quoteData, false);
        } else if (lineType == LineType.avg5d) {
            List<QuoteData> avgQuotes = QuoteSeriesUtil.updateMinuteSeries(presenter.getCachedData(LineType.avg, fqType), quoteData, false);
            // Without intraday points the five-day cache is returned unchanged.
            if (avgQuotes == null || avgQuotes.isEmpty()) {
                return presenter.getCachedData(lineType, fqType);
            }
            QuoteData lastQuote = presenter.getLastQuote(lineType, fqType);
            QuoteData firstQuote = avgQuotes.get(0);
            // If the last five-day point is on the same calendar day as the first intraday point,
            // today is already included, so the cache is returned as it is.
            if (lastQuote != null
                    && DateTimeComparator.getDateOnlyInstance().compare(lastQuote.tradeDate, firstQuote.tradeDate) == 0) {
                return presenter.getCachedData(lineType, fqType);
            }

            // When the five-day cache holds more than four days of points it is trimmed with
            // takeRecentDays before today is appended. Example: a day size of 240 trims above 960
            // points.
            if (presenter.getDataCount(lineType, fqType) > presenter.categoryInfo.getDaySize() * 4) {
                List<QuoteData> oneDayMins = QuoteSeriesUtil.takeRecentDays(presenter.getCachedData(lineType, fqType));
                return QuoteSeriesUtil.mergeHistoryWithLatest(LineType.avg5d, oneDayMins, avgQuotes);
            } else {
                return QuoteSeriesUtil.mergeHistoryWithLatest(LineType.avg5d, presenter.getCachedData(lineType, fqType), avgQuotes);
            }
        } else {
            List<QuoteData> history = presenter.getCachedData(lineType, fqType);
            // Daily, weekly, monthly and intraday-period bars each merge the presenter's history
            // with the pushed quoteCache entry and then apply the live bar with the matching
            // update routine.
            if (lineType == LineType.k1d) {
                return QuoteSeriesUtil.updateDaySeries(QuoteSeriesUtil.mergeHistoryWithLatest(lineType, history, quoteCache.get(lineType)), quoteData);
            } else if (lineType == LineType.k1w) {
                return QuoteSeriesUtil.updateWeekSeries(QuoteSeriesUtil.mergeHistoryWithLatest(lineType, history, quoteCache.get(lineType)), quoteData);
            } else if (lineType == LineType.k1M) {
                return QuoteSeriesUtil.updateMonthSeries(QuoteSeriesUtil.mergeHistoryWithLatest(lineType, history, quoteCache.get(lineType)), quoteData);
            } else {
                return QuoteSeriesUtil.updateIntradaySeries(QuoteSeriesUtil.mergeHistoryWithLatest(lineType, history, quoteCache.get(lineType)), quoteData, lineType);
            }
        }
    }
}
