/*
 * Holds the chart data for one instrument, keyed by fq type and line type, and feeds it to a
 * screen callback. requestData throttles and cancels duplicate loads, then runs loadData on an
 * RxJava io thread. A NORMAL query is served from the in-memory or stored K-line cache when
 * isCacheValid allows; otherwise a subclass-built request runs, and its results are merged into
 * dataCache and persisted. Delivery to QuoteRequestCallback happens on a computation thread, and
 * each NORMAL result with data chains a FUTURE request for newer bars. Real-time quotes update
 * lastQuote, which moves the cache-validity window, and alarm events are merged onto the intraday
 * minute data.
 */
package com.belromex.stock.chart.provider;

import com.lorneza.data.DynaQuotation;
import com.lorneza.socketprovider.LogUtil;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.adjust.DateParser;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;
import com.belromex.stock.chart.kline.KLineDataHelper;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.ChartSysAlarm;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.QuoteDataList;
import com.belromex.stock.chart.model.QuoteSysAlarm;
import com.belromex.stock.chart.model.SysAlarmMergeData;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * 数据提供者基类：
 * 1. 以线类型和复权类型为键缓存图表展示的所有数据
 * 2. 向页面图表提供数据展示源
 */
public abstract class BaseDataProvider {

    /**
     * One cached thread pool shared by every provider instance; persistData submits its database
     * writes here so they run apart from the Rx threads.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    // 行情数据更新监听器
    private QuoteUpdateListener quoteUpdateListener;
    // 界面回调接口
    private QuoteRequestCallback requestCallback;
    // 按复权类型和线类型缓存的行情数据
    protected HashMap<String, List<QuoteData>> dataCache = new HashMap<>();
    // 保持不同周期的详情
    protected HashMap<LineType, CategoryInfo> categoryInfos = new HashMap<>();
    /**
     * Base instrument info. getCategoryInfo copies it for line types not yet loaded and always
     * takes its preClose; ChartDataProvider.getInstance may replace it with the caller's object.
     */
    protected CategoryInfo categoryInfo;
    /**
     * Live subscriber per load key from buildLoadKey, so a new request can dispose the previous
     * one for the same query, line and fq type.
     */
    private HashMap<String, Disposable> disposables = new HashMap<>();
    /**
     * Start time of the in-flight request per load key. A value of 0 marks the request as finished
     * or cancelled, which lets canLoad pass at once.
     */
    private HashMap<String, Long> lastRequestTimes = new HashMap<>();
    /**
     * Most recent pushed quote from updateQuote; its trade date is the reference time for
     * isCacheValid.
     */
    protected QuoteData lastQuote;
    /**
     * Alarm markers placed on the intraday chart by mergeSysAlarms; onDynaQuotation resets the
     * list when a push falls on another day.
     */
    private List<ChartSysAlarm> sysAlarms = new ArrayList<>();
    // 是否暂停更新数据
    private boolean paused = false;
    // 记录是否加载过所有的历史数据
    private HashMap<String, Boolean> loadedFlags = new HashMap<>();

    public BaseDataProvider(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }
    
    /**
     * Falls back to the device clock until the first real-time quote arrives.
     */
    protected DateTime getLatestTradeTime() {
        if (lastQuote != null) {
            return lastQuote.tradeDate;
        }
        return DateTime.now();
    }
    
    public List<ChartSysAlarm> getSysAlarms() {
        return sysAlarms;
    }

    /**
     * 缓存数据是否有效
     * 到目前交易日还有K线
     */
    protected boolean isCacheValid(LineType lineType, FQType fqType) {
        // Intraday line: the BFQ cache is checked whatever fqType is asked for. It is valid only
        // while its first bar is less than one day before the latest trade time, so the previous
        // session gets reloaded.
        if (lineType == LineType.avg) {
            return getDataCount(lineType, FQType.BFQ) != 0 && getFirstTradeDate(lineType, FQType.BFQ).plusDays(1).isAfter(getLatestTradeTime());
        }
        // Five-day line: the last cached bar's time is moved to hour 23 of its day and one day is
        // added. The cache therefore stays valid until about 23:00 of the day after its last bar.
        if (lineType == LineType.avg5d) {
            return getDataCount(lineType, FQType.BFQ) != 0 && getLastTradeDate(lineType, FQType.BFQ).withHourOfDay(23).plusDays(1).isAfter(getLatestTradeTime());
        }
        // For other line types, any non-empty in-memory cache counts as valid regardless of age;
        // the staleness checks below apply only to the stored K-line data.
        if (getDataCount(lineType, fqType) > 0) {
            return true;
        }

        // Nothing is stored for this instrument, line and fq type, so loadData must go to the
        // server.
        if (KLineDataHelper.getInstance().countKLine(categoryInfo.id, lineType, fqType) == 0) {
            return false;
        }

        QuoteData kLineLastData = KLineDataHelper.getInstance().getLatestKLineData(categoryInfo.id, lineType, fqType);
        if (kLineLastData == null) {
            return false;
        }
        // Minute lines, and daily QFQ bars below, allow one day between the newest stored bar and
        // the latest trade time.
        if (lineType.isMinuteLineType()) {
            return kLineLastData.tradeDate.plusDays(1).isAfter(getLatestTradeTime());
        }
        if (lineType == LineType.k1d && fqType == FQType.QFQ) {
            return kLineLastData.tradeDate.plusDays(1).isAfter(getLatestTradeTime());
        }
        // Other lines scale the allowed gap by their bar spacing relative to daily bars, counted
        // in whole days by integer division and never less than one. For example, a line whose
        // minutesOfAdjacentData is half of k1d's gives 30 days, and any result of 0 becomes 1.
        return kLineLastData.tradeDate.plusDays(Math.max(1, lineType.minutesOfAdjacentData * 60 / LineType.k1d.minutesOfAdjacentData)).isAfter(getLatestTradeTime());
    }

    protected boolean isEtfMarket() {
        return categoryInfo.isETFMarket();
    }

    protected boolean isHkMarket() {
        return categoryInfo.isHKMarket();
    }

    protected boolean isHsMarket() {
        return categoryInfo.isHSMarket();
    }

    /**
     * Flags are keyed by dataKey, so QFQ and HFQ share one flag; an absent flag means not loaded.
     */
    public boolean isLoaded(LineType lineType, FQType fqType) {
        return loadedFlags.get(dataKey(lineType, fqType)) == null ? false : loadedFlags.get(dataKey(lineType, fqType));
    }

    /**
     * Called for HISTORY results before they are merged, so the cached first bar is still the old
     * one. History is marked complete when the server sent nothing, when no cache exists, or when
     * the oldest loaded bar has the same trade date as the oldest cached bar. A flag set here is
     * never cleared by this class.
     */
    private void markLoaded(List<QuoteData> loadedData, LineType lineType, FQType fqType) {
        QuoteData loadedFirstQuote = loadedData == null || loadedData.isEmpty() ? null : loadedData.get(0);
        QuoteData cachedFirstQuote = getCachedData(lineType, fqType) == null || getCachedData(lineType, fqType).isEmpty() ? null : getCachedData(lineType, fqType).get(0);
        // 从服务器加载数据无变化时，则表明所有的历史数据已经加载完
        if (loadedFirstQuote == null || cachedFirstQuote == null || loadedFirstQuote.tradeDate.equals(cachedFirstQuote.tradeDate)) {
            loadedFlags.put(dataKey(lineType, fqType), true);
        }
    }

    protected boolean isTdMarket() {
        return categoryInfo.isTDMarket();
    }

    protected boolean isUsMarket() {
        return categoryInfo.isUSMarket();
    }

    /**
     * Used for K-line data read from the database: it fills preClose across the list, then stores
     * it as the NORMAL cache. Null input leaves the cache unchanged.
     */
    private void handleResult(QuoteDataList dataList, LineType lineType, FQType reqFqType) {
        if (dataList == null) {
            return;
        }
        List<QuoteData> quoteData = dataList.data;
        ChartDataBuilder.fillPreClose(quoteData, null, QueryType.NORMAL);
        mergeIntoCache(dataList, QueryType.NORMAL, lineType, reqFqType);
    }

    /**
     * 去掉不完整的K线
     * @param quoteData
     * @param lineType
     */
    private void removeIncompleteBar(List<QuoteData> quoteData, LineType lineType) {
        if (!isHsMarket() || categoryInfo.isPlate()) {
            return;
        }
        // Only weekly and monthly bars are trimmed, and only for HS non-plate instruments. The
        // list is changed in place, so the cache itself loses its last bar.
        if ((lineType == LineType.k1w || lineType == LineType.k1M) && quoteData != null && !quoteData.isEmpty()) {
            quoteData.remove(quoteData.size() - 1);
        }
    }

    /**
     * 请求数据, 结果返回后通知界面回调
     *
     * @param queryType
     * @param lineType
     * @param reqFQType
     */
    public final synchronized void requestData(final LineType lineType, final QueryType queryType, final FQType reqFQType) {
        // Throttle: the request is dropped silently, with no callback, if the same load key is
        // still within 10 seconds, or if it is a HISTORY/FUTURE request with no cache.
        if (!canLoad(lineType, queryType, reqFQType)) {
            return;
        }
        // Disposes any earlier subscription for the same key before the new one is stored under
        // it.
        cancelRequest(queryType, lineType, reqFQType);
        final String key = buildLoadKey(queryType, lineType, reqFQType);
        lastRequestTimes.put(key, System.currentTimeMillis());

        // Resets the request time to 0 on both result and error, so canLoad allows the next
        // request for this key without waiting 10 seconds.
        io.reactivex.subscribers.DisposableSubscriber<QuoteDataList> observer = new io.reactivex.subscribers.DisposableSubscriber<QuoteDataList>() {
            @Override
            public void onNext(QuoteDataList quoteDataList) {
                synchronized (BaseDataProvider.this) { lastRequestTimes.put(key, 0L); }
                BaseDataProvider.this.notifyDataReceived(quoteDataList.data, lineType, queryType, reqFQType);
            }

            @Override
            public void onError(Throwable e) {
                try {
                    e.printStackTrace();
                    synchronized (BaseDataProvider.this) { lastRequestTimes.put(key, 0L); }
                    BaseDataProvider.this.notifyLoadFailed(lineType, queryType, reqFQType);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // just(1).flatMap defers loadData until subscription, so the cache check, database read
        // and request creation all run on the io scheduler. The subscriber then runs on the
        // computation scheduler, after the doOnNext work inside loadData has finished.
        Flowable.just(1)
                .flatMap(new io.reactivex.functions.Function<Integer, Flowable<QuoteDataList>>() {
                    @Override
                    public Flowable<QuoteDataList> apply(Integer integer) {
                        return BaseDataProvider.this.loadData(queryType, lineType, reqFQType);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribeWith(observer);
        // Stored under the same key that cancelRequest looks up; the subscriber passed to
        // subscribeWith is itself the Disposable.
        disposables.put(key, (Disposable) observer);
    }

    protected QuoteDataList buildQuoteDataList(List<QuoteData> data, LineType lineType) {
        QuoteDataList dataList = new QuoteDataList();
        CategoryInfo info = getCategoryInfo(lineType);
        dataList.info = info;
        dataList.data = data;
        return dataList;
    }

    protected void notifyLoadFailed(LineType lineType, QueryType queryType, FQType fqType) {
        if (requestCallback != null) {
            requestCallback.onLoadFailed(categoryInfo.id, lineType, queryType, fqType);
        }
    }

    /**
     * 通知行情数据更新
     *
     * @param quoteData 实时的行情数据
     */
    protected void notifyQuoteUpdated(QuoteData quoteData) {
        if (quoteUpdateListener != null) {
            quoteUpdateListener.onQuoteUpdated(categoryInfo.id, quoteData);
        }
    }

    public void requestRefresh() {
        if (requestCallback != null) {
            requestCallback.onRefreshRequested();
        }
    }

    /**
     * 通知数据加载完毕
     *
     * @param validData 回调的数据集合
     */
    protected void notifyDataReceived(List<QuoteData> validData, LineType lineType, QueryType queryType, FQType fqType) {
        // read once: this runs on a computation thread while the fragment's pause clears the field on the main thread
        QuoteRequestCallback callback = requestCallback;
        // While no callback is set, nothing is delivered and no FUTURE request is chained.
        if (callback != null) {
            LogUtil.log("NewQuoteDataProvider", "---notifyReceiverData: lineType： " + lineType + ", queryType: " + queryType + ", fqType: " + fqType);
            callback.onQuoteDataReceived(validData, categoryInfo.id, lineType, queryType, fqType);
            // 加载到常规数据后，继续请求最新数据
            if (queryType == QueryType.NORMAL) {
                // A NORMAL result with data chains a FUTURE request for bars newer than the cache;
                // canLoad needs that cache, which handleLoadedData or loadFromCache has just
                // stored. A null list, as from emptyQuoteDataList, ends the chain.
                if (validData != null) {
                    requestData(lineType, QueryType.FUTURE, fqType);
                }
            }
        }

    }

    /**
     * 设置界面回调接口
     *
     * @param callback
     */
    public void setRequestCallback(QuoteRequestCallback callback) {
        this.requestCallback = callback;
    }

    public void setQuoteUpdateListener(QuoteUpdateListener listener) {
        this.quoteUpdateListener = listener;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 取消由指定参数请求的数据
     *
     * @param queryType
     * @param lineType
     * @param reqFQType
     */
    protected synchronized void cancelRequest(QueryType queryType, LineType lineType, FQType reqFQType) {
        // The time is reset only when a subscription exists for the key. Disposing does not remove
        // the subscription from the map, so a later cancel disposes it again.
        String key = buildLoadKey(queryType, lineType, reqFQType);
        if (disposables.get(key) != null) {
            disposables.get(key).dispose();
            lastRequestTimes.put(key, 0L);
        }

    }

    /**
     * 更新实时行情
     *
     * @param categoryId 类别标识
     * @param quoteData  新的行情数据
     */
    public void updateQuote(String categoryId, QuoteData quoteData) {
        // Marks the quote as a live price and records it as lastQuote before listeners are told;
        // this shifts the reference time used by isCacheValid.
        quoteData.quotePrice = true;
        lastQuote = quoteData;
        notifyQuoteUpdated(quoteData);
    }

    /**
     * 持久化数据
     * @param dataList
     * @param queryType
     * @param lineType
     * @param reqFQType
     */
    protected void persistData(final QuoteDataList dataList, final QueryType queryType, final LineType lineType, final FQType reqFQType) {

        // Writes run on the shared pool after the data is already in memory, so a slow write does
        // not delay delivery to the screen.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // NORMAL replaces the stored series with the full list, while HISTORY and FUTURE
                // append the fetched bars tagged with their query type.
                switch (queryType) {
                    case NORMAL:
                        KLineDataHelper.getInstance().saveOrUpdateKLineData(dataList, categoryInfo.id, lineType, reqFQType);
                        break;
                    case HISTORY:
                        KLineDataHelper.getInstance().addKLineData(dataList.data, categoryInfo.id, lineType, reqFQType, queryType);
                        break;
                    case FUTURE:
                        KLineDataHelper.getInstance().addKLineData(dataList.data, categoryInfo.id, lineType, reqFQType, queryType);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 处理加载的数据
     *
     * @param dataList
     * @param queryType
     * @param lineType
     * @param reqFQType
     */
    protected final void handleLoadedData(QuoteDataList dataList, QueryType queryType, final LineType lineType, final FQType reqFQType) {
        // A null list or null data, as from emptyQuoteDataList, leaves the cache, the flags and
        // the store untouched.
        if (dataList == null || dataList.data == null) {
            return;
        }

        List<QuoteData> loadedData = dataList.data;
        // 判断是否加载到所有的历史数据
        if (queryType == QueryType.HISTORY) {
            // Must run before mergeIntoCache, while the cache still starts at the old first bar.
            markLoaded(loadedData, lineType, reqFQType);
        }

        // The copy is taken before mergeIntoCache, because that merge adds cached bars into
        // dataList.data and keeps that list as the cache.
        QuoteDataList copy = dataList.copy();
        mergeIntoCache(dataList, queryType, lineType, reqFQType);
        persistData(copy, queryType, lineType, reqFQType);
    }

    protected synchronized void mergeIntoCache(QuoteDataList dataList, QueryType queryType, LineType lineType, FQType reqFQType) {
        List<QuoteData> loadedData = dataList.data;

        switch (queryType) {
            // A NORMAL load replaces the series and records the server's info for this line type,
            // which getCategoryInfo then prefers.
            case NORMAL:
                dataCache.put(cacheKey(lineType, reqFQType), loadedData);
                categoryInfos.put(lineType, dataList.info);
                break;
            // An empty HISTORY page leaves the cache as it is.
            case HISTORY:
                if (loadedData.isEmpty()) {
                    break;
                }
                List<QuoteData> cachedData = dataCache.get(cacheKey(lineType, reqFQType));
                if (cachedData != null && cachedData.size() > 0) {
                    // History is older data. Count the leading cached bars not after the last
                    // loaded bar, then append the rest behind the loaded page, so overlapping bars
                    // come from the new page. For example, cache dates 3,4,5 and loaded 1,2,3 give
                    // loadedSize 1 and the result 1,2,3,4,5. Both lists must ascend by trade date.
                    int loadedSize = 0;
                    final QuoteData last = loadedData.get(loadedData.size() - 1);
                    for (int i = 0; i < cachedData.size(); i++) {
                        if (!cachedData.get(i).tradeDate.isAfter(last.tradeDate)) {
                            loadedSize++;
                        } else {
                            break;
                        }
                    }
                    if (loadedSize < cachedData.size()) {
                        // The first kept cached bar takes its previous close from the newest
                        // loaded bar, joining the two series.
                        cachedData.get(loadedSize).preClose = last.close;
                        loadedData.addAll(cachedData.subList(loadedSize, cachedData.size()));
                    }
                }
                // The loaded list, now extended, becomes the cache object itself.
                dataCache.put(cacheKey(lineType, reqFQType), loadedData);
                break;
            case FUTURE:
                if (loadedData.isEmpty()) {
                    break;
                }
                final QuoteData first = loadedData.get(0);
                cachedData = dataCache.get(cacheKey(lineType, reqFQType));
                // Trimmed before merging so that a fresh weekly or monthly bar replaces the old
                // last one.
                removeIncompleteBar(cachedData, lineType);
                if (cachedData != null) {
                    // Walk back from the newest cached bar and drop every bar at or after the
                    // first loaded bar, keeping the older prefix in front of the new data. For
                    // example, cache 1,2,3,4 and loaded 3,4,5 leave added at 2 and give 1,2,3,4,5.
                    int added = cachedData.size();

                    for (int i = cachedData.size() - 1; i >= 0; i--) {
                        if (cachedData.get(i).tradeDate.isBefore(first.tradeDate)) {
                            break;
                        } else {
                            added--;
                        }
                    }
                    loadedData.addAll(0, cachedData.subList(0, added));
                }
                // Without a cached list, the FUTURE page alone becomes the cache.
                dataCache.put(cacheKey(lineType, reqFQType), loadedData);
                break;
        }
    }

    /**
     * 合并行情警报事件
     *
     * @param mergeData 后台返回的新旧的警报事件
     * @return 返回true表示有新的警示点要添加
     */
    public boolean mergeSysAlarms(SysAlarmMergeData mergeData) {
        // Returns false for an empty merge, when getQuoteData has no intraday BFQ data, or when
        // markers already exist and nothing new was added.
        List<QuoteSysAlarm> data = mergeData.getMergedData();
        if (data.isEmpty()) {
            return false;
        }

        List<ChartSysAlarm> addedChartAlarms = sysAlarms == null ? new ArrayList<ChartSysAlarm>() : sysAlarms;
        List<QuoteData> quoteData = getQuoteData(LineType.avg, FQType.BFQ);
        if (quoteData == null || quoteData.isEmpty()) {
            return false;
        }
        List<QuoteSysAlarm> addedSysAlarms = mergeData.getAddedData();

        if (!addedChartAlarms.isEmpty() && (addedSysAlarms == null || addedSysAlarms.isEmpty())) {
            return false;
        }

        // The first merge places every merged event; later merges only look at newly added ones.
        data = addedChartAlarms.isEmpty() ? data : addedSysAlarms;
        // Later markers must fall at least 20 minutes after the newest existing one.
        DateTime latestAddedAlarmTime = addedChartAlarms.isEmpty() ? null : addedChartAlarms.get(addedChartAlarms.size() - 1).getAlarmData().quoteDateTime.plusSeconds(20 * 60);
        boolean hasNewDiagnoseData = false;
        // Starting at -19 lets the first marker go at index 0 or later, since each marker must lie
        // at least 19 bars after the previous one.
        int lastAddedAlarmIndex = -19;
        int currentSize = data.size();
        for (int i = 0; i < currentSize; i++) {
            QuoteSysAlarm data_ = data.get(i);

            // Seconds are dropped so the event time matches the minute bars being searched; events
            // with no matching bar are skipped.
            DateTime alarmTradeTime = data_.quoteDateTime.withSecondOfMinute(0);
            int index = QuoteFormatUtil.binarySearchByTime(quoteData, alarmTradeTime, true);
            if (index < 0) {
                continue;
            }
            QuoteData tick = quoteData.get(index);
            boolean canAdd = addedChartAlarms.isEmpty() || DateParser.isNotBefore(data_.quoteDateTime, latestAddedAlarmTime);
            // Both gaps apply. For example, after a marker at 09:31 on bar 1, an event at 09:45
            // fails the 20-minute test, while one at 09:55 on bar 25 passes both tests.
            if (canAdd && tick != null && (index >= lastAddedAlarmIndex + 19)) {
                addedChartAlarms.add(new ChartSysAlarm(data_, index, tick.close, alarmTradeTime));
                latestAddedAlarmTime = data_.quoteDateTime.plusSeconds(20 * 60);
                lastAddedAlarmIndex = index;
                hasNewDiagnoseData = true;
            }
        }
        sysAlarms = addedChartAlarms;
        return hasNewDiagnoseData;
    }

    /**
     * 是否可以加载数据
     * 上次请求已结束或已超过10秒时，可以再发起一次请求
     * 加载历史或最新数据时要求已有缓存
     * 由queryType、lineType和fqType区分加载是否互斥
     */
    protected synchronized boolean canLoad(LineType lineType, QueryType queryType, FQType fqType) {
        long now = System.currentTimeMillis();
        String key = buildLoadKey(queryType, lineType, fqType);
        Long lastTime = lastRequestTimes.get(key);
        // Math.abs also lets a request through when the clock has moved back by more than 10
        // seconds, and a reset time of 0 passes.
        boolean canLoading = lastTime == null || Math.abs(now - lastTime) > 10 * 1000;

        // HISTORY and FUTURE extend the in-memory cache, so they wait for a NORMAL load to create
        // it.
        if (queryType == QueryType.HISTORY || queryType == QueryType.FUTURE) {
            canLoading = canLoading && getCachedData(lineType, fqType) != null;
        }
        LogUtil.log("NewQuoteDataProvider", "---canLoading: " + canLoading + ", loadDatakey: " + key);
        return canLoading;
    }

    /**
     * 清理指定类型的缓存数据
     *
     * @param lineType
     */
    public void clearCache(LineType lineType, FQType fqType) {
        // The entry is removed under the lock, and the callback is then told on the calling
        // thread.
        synchronized (this) { dataCache.remove(cacheKey(lineType, fqType)); }
        requestCallback.onCacheCleared(categoryInfo.id, lineType, fqType);
    }


    /**
     * 处理实时行情数据
     *
     * @param dynaQuotation 实时行情数据
     */
    public void onDynaQuotation(DynaQuotation dynaQuotation) {
        // 过滤掉跨天数据
        final List<ChartSysAlarm> sysAlarms = getSysAlarms();
        // Alarm markers belong to one trading day. When the push time, given in seconds, falls on
        // a different date than the first marker's, the list is replaced with an empty one.
        if (dynaQuotation != null) {
            if (sysAlarms != null && !sysAlarms.isEmpty()) {
                boolean equals = DateTimeComparator.getDateOnlyInstance().compare(sysAlarms.get(0).getAlarmData().tradeDate, new DateTime(dynaQuotation.time * 1000L)) == 0;
                if (!equals) {
                    this.sysAlarms = new ArrayList<>();
                }
            }
        }
    }

    /**
     * 构造一个空的行情数据集合
     *
     * @param lineType
     * @return
     */
    protected QuoteDataList emptyQuoteDataList(LineType lineType) {
        // data is left null; handleLoadedData ignores it, and notifyDataReceived then chains no
        // FUTURE request.
        QuoteDataList dataList = new QuoteDataList();
        CategoryInfo info = getCategoryInfo(lineType);
        dataList.info = info;
        dataList.data = null;
        return dataList;
    }


    /**
     * Returning null makes loadData emit an empty list instead of failing.
     */
    protected abstract Flowable<QuoteDataList> createRequest(QueryType queryType, LineType lineType, FQType fqType);

    /**
     * The key drives both request cancelling and the 10-second throttle, so keys must differ
     * wherever loads may run side by side.
     */
    protected abstract String buildLoadKey(QueryType queryType, LineType lineType, FQType fqType);

    /**
     * 加载数据
     * 常规查询且缓存有效时使用缓存, 否则发起请求
     */
    protected Flowable<QuoteDataList> loadData(QueryType queryType, LineType lineType, FQType fqType) {
        // Only NORMAL queries use the cache; HISTORY and FUTURE go to createRequest.
        if (queryType == QueryType.NORMAL && (isCacheValid(lineType, fqType))) {
            LogUtil.log("NewQuoteDataProvider", "loadData use cache, loadDatakey: " + buildLoadKey(queryType, lineType, fqType));
            return loadFromCache(lineType, fqType);
        }
        Flowable<QuoteDataList> request = createRequest(queryType, lineType, fqType);
        if (request == null) {
            return Flowable.just(emptyQuoteDataList(lineType));
        }
        // Merging and persisting happen in doOnNext on the io thread before the subscriber is
        // notified, so the cache is already updated when the screen gets the data.
        return request.doOnNext(new io.reactivex.functions.Consumer<QuoteDataList>() {
            @Override
            public void accept(QuoteDataList quoteDataList) {
                if (BaseDataProvider.this.shouldDeliver(lineType, queryType, fqType)) {
                    handleLoadedData(quoteDataList, queryType, lineType, fqType);
                }
            }
        });
    }

    /**
     * Hook for subclasses to skip caching a result; the result still reaches the screen either
     * way.
     */
    protected boolean shouldDeliver(LineType lineType, QueryType queryType, FQType fqType) {
        return true;
    }

    /**
     * Hook read by ChartDataProvider.persistData, where false means no database write.
     */
    protected boolean shouldPostProcess(LineType lineType, FQType fqType) {
        return false;
    }

    /**
     * 加载数据库缓存数据
     *
     * @param lineType
     * @return
     */
    protected Flowable<QuoteDataList> loadFromCache(LineType lineType, FQType fqType) {
        // Only an empty memory cache falls back to the stored K-lines, which become the NORMAL
        // cache through handleResult. The emitted data may still be null if the store has nothing
        // either.
        if (getCachedData(lineType, fqType) == null || getCachedData(lineType, fqType).isEmpty()) {
            QuoteDataList kLineData = KLineDataHelper.getInstance().getKLineData(categoryInfo.id, lineType, fqType);
            handleResult(kLineData, lineType, fqType);
        }
        return Flowable.just(buildQuoteDataList(getCachedData(lineType, fqType), lineType));
    }

    public CategoryInfo getCategoryInfo(LineType lineType) {
        // Prefers the info that a NORMAL load stored for this line type, otherwise a copy of the
        // base info with the line type set. A stored info is not copied, so preClose is written
        // into that object.
        CategoryInfo categoryInfo = categoryInfos.get(lineType);
        if (categoryInfo == null) {
            categoryInfo = this.categoryInfo.copy();
            categoryInfo.lineType = lineType;
        }
        categoryInfo.preClose = this.categoryInfo.preClose;
        return categoryInfo;
    }

    // 返回缓存Key
    protected final String cacheKey(LineType lineType, FQType fqType) {
        // Unlike dataKey, this key gives QFQ and HFQ separate entries.
        return fqType + "_" + lineType;
    }

    public QuoteRequestCallback getRequestCallback() {
        return requestCallback;
    }

    /**
     * 获取指定复权类型及线类型的缓存数据数量
     *
     * @return 缓存数据大小，无缓存时返回0
     */
    public final int getDataCount(LineType lineType, FQType fqType) {
        List<QuoteData> data = getCachedData(lineType, fqType);
        return data == null ? 0 : data.size();
    }

    /**
     * 获取当前缓存数据的开始交易时间
     *
     * @return 缓存数据的第一个数据点的交易时间，无数据返回{@code null}
     */
    public final DateTime getFirstTradeDate(LineType lineType, FQType fqType) {
        QuoteData firstQuote = getFirstQuote(lineType, fqType);
        return firstQuote == null ? null : firstQuote.tradeDate;
    }

    /**
     * @return 返回指定复权类型及线类型的第一个缓存数据
     */
    public final QuoteData getFirstQuote(LineType lineType, FQType fqType) {
        List<QuoteData> data = getCachedData(lineType, fqType);
        return data == null || data.size() <= 0 ? null : data.get(0);
    }

    /**
     * @return 返回缓存数据中最后一个数据的交易时间, 数据为空时返回{@code null}
     */
    public final DateTime getLastTradeDate(LineType lineType, FQType fqType) {
        QuoteData cachedData = getLastQuote(lineType, fqType);
        return cachedData == null ? null : cachedData.tradeDate;
    }

    /**
     * @return 返回指定复权类型及线类型的最后一个缓存数据
     */
    public final QuoteData getLastQuote(LineType lineType, FQType fqType) {
        List<QuoteData> data = getCachedData(lineType, fqType);
        return data == null || data.isEmpty() ? null : data.get(data.size() - 1);
    }

    protected String dataKey(LineType lineType, FQType fqType) {
        // QFQ is folded into HFQ, so both share one loaded flag.
        return new StringBuilder().append(lineType.value).append("_").append((fqType == FQType.QFQ ? FQType.HFQ : fqType)).toString();
    }

    /**
     * 缓存
     *
     * @return 返回指定线型对应的缓存数据列表
     */
    public final synchronized List<QuoteData> getCachedData(LineType lineType, FQType fqType) {
        // Synchronized like mergeIntoCache, but callers get the live list, which later merges can
        // change in place.
        return dataCache.get(cacheKey(lineType, fqType));
    }

    /**
     * Supplies the bars that alarm markers are placed on; mergeSysAlarms asks for the intraday BFQ
     * series.
     */
    public abstract List<QuoteData> getQuoteData(LineType lineType, FQType fqType);
}
