/*
 * Keeps a watchlist of stocks as a Gson JSON list in preferences, mirrored in a static in-memory
 * map keyed by lowercased market code, and keeps it in step with a remote service. Edits such as
 * add, remove, pin, unpin and replace rewrite the stored list through publishStocks. That method
 * saves the list and posts a ReloadDataEvent. Unless isBanned is true, it then uploads the list
 * once a fetch has succeeded, or fetches first. A successful fetch merges cloud and local stocks
 * in syncStocks, putting stocks queued in pendingStocks before that first load at the front. All
 * state is static and shared.
 */
package com.brisazo.elderwand.quote.optional.watchlist;

import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.AddWarningParams;
import com.brisazo.elderwand.httpprovider.data.AddWarningStatusEvent;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.optional.ReloadDataEvent;
import com.brisazo.elderwand.quote.optional.StockComparators;
import com.brisazo.elderwand.quote.support.tracking.SpUtils;
import com.brisazo.visionapp.router.UserModule;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StockWatchlist {
    /**
     * Cache of stored stocks keyed by lowercased market code; assigning an empty map makes
     * ensureMapLoaded reread it from storage on the next access.
     */
    private static Map<String, Stock> stockMap = new HashMap<>();
    /**
     * Each new request disposes the previous one of the same kind before storing its own
     * subscriber here, so only the latest upload, fetch or warning request stays subscribed.
     */
    private static Disposable syncDisposable, fetchDisposable, warningDisposable;
    public static List<String> marketLabels = Arrays.asList("全部", "沪深");
    /**
     * Set true by the first successful fetch and back to false by reset; it decides whether
     * publishStocks uploads or fetches, and whether additions are queued in pendingStocks.
     */
    private static boolean dataLoaded = false;

    /**
     * Keyed by lowercased market code, so adding the same code twice keeps one entry in
     * first-insertion order; syncStocks prepends these to the local list and then replaces the map
     * with an empty one.
     */
    private static LinkedHashMap<String, Stock> pendingStocks = new LinkedHashMap<>();


    /**
     * Precondition: every given stock's code is already cached. The first stock whose name differs
     * from the cached one makes the whole given collection the stored list.
     */
    public static void refreshIfChanged(Collection<Stock> stocks) {
        ensureMapLoaded();
        for (Stock stock : stocks) {
            if (!stock.name.equals(stockMap.get(stock.getMarketCode().toLowerCase()).name)) {
                replaceAllStocks(stocks);
                break;
            }
        }
    }

    /**
     * Returns early unless at least one given stock is cached, so removing only unknown stocks
     * writes and sends nothing.
     */
    public static void removeStocks(List<Stock> stocksToRemove) {
        if (stocksToRemove == null || stocksToRemove.isEmpty()) {
            return;
        }
        boolean exit = false;
        for (Stock stockToRemove : stocksToRemove) {
            if (StockWatchlist.containsStock(stockToRemove)) {
                exit = true;
                break;
            }
        }

        if (!exit) {
            return;
        }

        // Read before the cache entries are dropped; filterByMarket parses storage rather than the
        // map, so this list still holds the stocks being removed.
        List<Stock> stocks = filterByMarket(MarketFilter.ALL);

        for (Stock stockToRemove : stocksToRemove) {
            // 删除自选表中的缓存
            if (stockMap != null && stockMap.get(stockToRemove.getMarketCode().toLowerCase()) != null) {
                stockMap.remove(stockToRemove.getMarketCode().toLowerCase());
            }

            if (!pendingStocks.isEmpty() && !UserModule.Companion.getModule().isBanned()) {
                pendingStocks.remove(stockToRemove.getMarketCode().toLowerCase());
            }

        }
        // 删除链表中的缓存
        Collection<Stock> newStocks = Collections2.filter(stocks, stock -> {
            boolean b = true;
            for (Stock stockToRemove : stocksToRemove) {
                b = !stock.getMarketCode().toLowerCase().equals(stockToRemove.getMarketCode().toLowerCase());
                if (!b) {
                    break;
                }
            }
            return b;
        });

        publishStocks(newStocks, false);
    }

    /**
     * Codes compared by filterByMarket; ALL matches none of its specific branches and so keeps
     * every stock.
     */
    public enum MarketFilter {
        ALL("all"),
        HK("hk"),
        US("us"),
        HS("hs");

        public String code;

        MarketFilter(String code) {
            this.code = code;
        }
    }

    /**
     * Clears checked on every stock before saving, so the selection flag is not written to
     * storage.
     */
    private static void resetAndSave(String storageKey, Collection<Stock> stocks) {

        for (Stock stock : stocks) {
            stock.checked = false;
        }

        saveToKey(storageKey, stocks);
    }

    /**
     * Emptying the cache first makes the next read rebuild it from the list saved here. With the
     * per-user key, saveToKey routes through publishStocks, which also syncs with the server.
     */
    public static void replaceAllStocks(Collection<Stock> stocks) {
        stockMap = new HashMap<>();
        resetAndSave(getStorageKey(), stocks);
    }

    private static void addStockToList(Stock stock) {
        mergeStocks(Lists.newArrayList(stock));
    }

    /**
     * Caches the new stocks, puts them in front of the list parsed straight from preferences,
     * sorts with TopComparator and publishes the result.
     */
    private static void mergeStocks(List<Stock> newStocks) {
        if (newStocks == null || newStocks.isEmpty()) {
            return;
        }

        // Must run before the puts: afterwards the map is no longer empty, so a later
        // ensureMapLoaded would not load the stored stocks and the cache would hold only the new
        // ones.
        ensureMapLoaded();
        for (Stock stock : newStocks) {
            stockMap.put(stock.getMarketCode().toLowerCase(), stock);
        }

        String temp = SpUtils.getString2(QuoteManager.getAppContext(), StockWatchlist.getStorageKey(), "optional_stock_name_id");
        List<Stock> list = new ArrayList<>();
        if (!TextUtils.isEmpty(temp)) {
            Type type = new TypeToken<List<Stock>>() {
            }.getType();
            list = new Gson().fromJson(temp, type);
        }
        // Collections.sort is stable, so stocks the comparator treats as equal keep this order,
        // with the new ones ahead of the older ones.
        list.addAll(0, newStocks);

        Collections.sort(list, new StockComparators.TopComparator());
        publishStocks(list, false);
    }

    /**
     * Only the base key is written here with a reload event and no server call. Any other key goes
     * to publishStocks, which saves under getStorageKey rather than the key passed in.
     */
    private static void saveToKey(String storageKey, Collection<Stock> stocks) {
        if (TextUtils.equals(storageKey, getBaseKey())) {
            Gson gson = new Gson();
            String temp = gson.toJson(stocks);
            SpUtils.putString2(QuoteManager.getAppContext(), storageKey, "optional_stock_name_id", temp);
            EventBus.getDefault().post(new ReloadDataEvent());
        } else {
            publishStocks(stocks, false);
        }
    }

    /**
     * Saving and notifying come before the isBanned check, so the local list is written either
     * way. Before any fetch has succeeded, it fetches instead of uploading, and the merge in
     * syncStocks uploads once the combined list differs from the cloud one.
     */
    private static void publishStocks(Collection<Stock> stocks, boolean isClickStock) {

        saveToPrefs(stocks);
        EventBus.getDefault().post(new ReloadDataEvent());

        if (UserModule.Companion.getModule().isBanned()) {
            return;
        }

        if (dataLoaded) {
            uploadOptionalList(stocks, isClickStock);
        } else {
            fetchFromServer(isClickStock);
        }
    }

    private static void saveToPrefs(Collection<Stock> stocks) {
        Gson gson = new Gson();
        String temp = gson.toJson(stocks);
        SpUtils.putString2(QuoteManager.getAppContext(), StockWatchlist.getStorageKey(), "optional_stock_name_id", temp);
    }

    /**
     * Used as the whole key when isBanned is true, and as the prefix of the per-user key
     * otherwise.
     */
    private static String getBaseKey() {
        return "optional_stock_";
    }

    /**
     * isTop is set on the passed object even when its code is not stored, but only a stored code
     * leads to a save.
     */
    public static void moveToTop(Stock stock) {
        stock.isTop = true;

        List<Stock> stocks = filterByMarket(MarketFilter.ALL);

        int pos = -1;
        for (int i = 0; i < stocks.size(); i++) {
            Stock stockAtI = stocks.get(i);
            if (stockAtI.getMarketCode().equalsIgnoreCase(stock.getMarketCode())) {
                pos = i;
                break;
            }
        }

        // The stored entry with the same code is replaced by the passed object at index 0; for
        // example, pinning C in [A, B, C] stores [C, A, B].
        if (pos >= 0) {
            stocks.remove(pos);
            stocks.add(0, stock);

            replaceAllStocks(stocks);
        }
    }

    /**
     * 取消置顶
     */
    public static void unpinStock(Stock stock) {
        // One pass finds the stock's index and the index of the first unpinned stock, stopping
        // once both are known.
        List<Stock> stocks = filterByMarket(MarketFilter.ALL);

        int stockPos = -1;
        int topPos = -1;
        for (int i = 0; i < stocks.size(); i++) {
            Stock stockAtI = stocks.get(i);
            if (stockPos == -1 && stockAtI.getMarketCode().equalsIgnoreCase(stock.getMarketCode())) {
                stockPos = i;
            }

            if (!stockAtI.isTop && topPos == -1) {
                topPos = i;
            }

            if (stockPos != -1 && topPos != -1) {
                break;
            }
        }

        if (stockPos < 0) {
            return;
        }

        int newPos;
        // The stock moves to the end of the pinned block. For [P1, P2, N1] with P1 and P2 pinned,
        // unpinning P1 gives stockPos 0, topPos 2, newPos 1, so the list becomes [P2, P1, N1].
        // With no unpinned stock, it moves to the end. A stock already at or after the first
        // unpinned one is left unchanged.
        if (topPos == -1) {
            newPos = stocks.size() - 1;
        } else if (stockPos < topPos) {
            newPos = topPos - 1;
        } else {
            return;
        }


        // The flag is cleared only when a move happens.
        stock.isTop = false;

        stocks.remove(stockPos);
        stocks.add(newPos, stock);
        replaceAllStocks(stocks);
    }

    /**
     * Skips codes already cached. Before the first successful fetch, and when isBanned is false,
     * the stock is also queued, so syncStocks keeps it at the front even if the fetched list lacks
     * it.
     */
    public static void addNewStock(Stock stock) {
        if (containsStock(stock)) {
            return;
        }

        if (!dataLoaded && !UserModule.Companion.getModule().isBanned()) {
            pendingStocks.put(stock.getMarketCode().toLowerCase(), stock);
        }

        addStockToList(stock);
    }

    /**
     * Unlike addNewStock, this does not skip stocks that are already cached.
     */
    public static void addStocks(List<Stock> stocks) {
        if (!dataLoaded && !UserModule.Companion.getModule().isBanned()) {
            for (Stock stock : stocks) {
                pendingStocks.put(stock.getMarketCode().toLowerCase(), stock);
            }
        }

        mergeStocks(stocks);
    }

    private static void disposeIfActive(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Sends one map per distinct market code, with the first occurrence winning, under the key
     * optionalList. Any earlier upload still subscribed is disposed, and the result's content is
     * not used.
     */
    private static void uploadOptionalList(Collection<Stock> newStocks, boolean isClickStock) {
        if (UserModule.Companion.getModule().isBanned()) {
            return;
        }

        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Boolean> namesCache = new HashMap<>();

        for (Stock newStock : newStocks) {
            Boolean exist = namesCache.get(newStock.getMarketCode());
            if (exist != null) {
                continue;
            } else {
                Map<String, Object> map = new HashMap<>();
                // An ei value that is not an integer is sent as an empty string.
                if (!TextUtils.isEmpty(newStock.ei) && null != kotlin.text.StringsKt.toIntOrNull(newStock.ei)) {
                    map.put("ei", newStock.ei);
                } else {
                    map.put("ei", "");
                }

                map.put("isTop", newStock.isTop);
                map.put("name", newStock.name);
                map.put("symbol", newStock.symbol);
                // For HK and US index stocks, INDEX is stripped from exchange and market, undoing
                // the suffix syncStocks appends to fetched indexes; market loses both the upper-
                // and lower-case forms. Non-index stocks flagged isFromSina send their upper-cased
                // market as the exchange.
                if (newStock.isHKIndex() || newStock.isUSIndex()) {
                    map.put("exchange", newStock.exchange.replace("INDEX", ""));
                } else {
                    if (newStock.isFromSina) {
                        map.put("exchange", newStock.market.toUpperCase());
                    } else {
                        map.put("exchange", newStock.exchange);
                    }
                }
                if (newStock.isUSIndex() || newStock.isHKIndex()) {
                    map.put("market", newStock.market.replace("INDEX", "").replace("index", ""));
                } else {
                    map.put("market", newStock.market);
                }
                map.put("isFromSina", newStock.isFromSina);
                list.add(map);
                namesCache.put(newStock.getMarketCode(), true);
            }
        }

        disposeIfActive(syncDisposable);

        Map<String, List<Map<String, Object>>> params = new HashMap<>();
        params.put("optionalList", list);
        Flowable<Result> single = ServiceProvider.getOptionalStockService().syncOptionalStocks(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        ResultSubscriber<Result> resultSubscriber = new ResultSubscriber<Result>() {
            @Override
            public void onNext(Result result) {

            }
        };
        single.subscribeWith(resultSubscriber);
        // The subscriber returned by subscribeWith is the disposable kept for cancelling the next
        // upload.
        syncDisposable = resultSubscriber;
    }

    /**
     * Writes an empty list under the base key only, which posts a reload event without any server
     * call; the per-user list is not touched.
     */
    private static void clearStocks() {
        List<Stock> list = new ArrayList<>();
        saveToKey(getBaseKey(), list);
    }


    /**
     * True while fewer than 200 codes are cached; 200 is also the cap applied by truncate.
     */
    public static boolean isUnderLimit() {
        ensureMapLoaded();
        return stockMap != null && stockMap.size() < 200;
    }

    /**
     * Reloads only when the map is empty, so an empty stored watchlist is parsed from preferences
     * again on every call.
     */
    private static void ensureMapLoaded() {
        if (stockMap == null || stockMap.isEmpty()) {
            List<Stock> stocks = getStoredStocks();
            Map<String, Stock> newStocks = new HashMap<>();
            for (int i = 0; i < stocks.size(); i++) {
                Stock stock = stocks.get(i);
                newStocks.put(stock.getMarketCode().toLowerCase(), stock);
            }
            stockMap = newStocks;
        }
    }


    /**
     * subList returns a view backed by the input list. Keeping the first 200 after a merge keeps
     * pending and pinned stocks, which sit at the front.
     */
    private static List<Stock> truncate(List<Stock> existingStocks) {
        if (existingStocks.size() > 200) {
            return existingStocks.subList(0, 200);
        } else {
            return existingStocks;
        }
    }

    /**
     * Starts a fetch only when none is running, whereas fetchFromServer disposes a running fetch
     * and starts over.
     */
    public static void fetchIfIdle(boolean isClickStock) {
        if (UserModule.Companion.getModule().isBanned()) {
            return;
        }

        if (fetchDisposable == null || fetchDisposable.isDisposed()) {
            fetchFromServer(isClickStock);
        }
    }

    /**
     * After this, the next publish fetches again and the next additions are queued. pendingStocks
     * and the per-user stored list are left as they are.
     */
    public static void reset() {
        stockMap = new HashMap<>();
        disposeIfActive(fetchDisposable);
        clearStocks();
        dataLoaded = false;
    }

    /**
     * Writes an empty JSON list under the base key without posting an event; syncStocks calls this
     * on every merge.
     */
    private static void saveEmptyCloudList() {
        List<Stock> list = new ArrayList<>();
        String s = new Gson().toJson(list, new TypeToken<List<Stock>>() {
        }.getType());
        SpUtils.putString2(QuoteManager.getAppContext(), getBaseKey(), "optional_stock_name_id", s);
    }

    /**
     * Disposes any earlier warning request and posts AddWarningStatusEvent with false right after
     * subscribing, without waiting for the response.
     */
    private static void addWarningOnServer(Stock stock) {
        if (stock == null) {
            return;
        }

        if(warningDisposable != null){
            warningDisposable.dispose();
        }

        Flowable<Result<Boolean>> observable = ServiceProvider.getStockService()
                .addStockWarn(new AddWarningParams(stock.getMarketCode(), stock.name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        ResultSubscriber<Result<Boolean>> resultSubscriber = new ResultSubscriber<Result<Boolean>>() {
            @Override
            public void onNext(Result<Boolean> object) {

            }

        };
        observable.subscribeWith(resultSubscriber);
        warningDisposable = resultSubscriber;
        EventBus.getDefault().post(new AddWarningStatusEvent(stock.getMarketCode(), false));
    }


    /**
     * Removes in place stocks whose market is HKIDXINDEX or USIDXINDEX, ignoring case, and passes
     * every other stock to normalizeMarket. Removing after the loop avoids changing the list while
     * iterating over it.
     */
    private static void filterIndexStocks(List<Stock> stocks) {
        List<Stock> newList = new ArrayList<>();
        for (Stock stock : stocks) {
            if ("HKIDXINDEX".equalsIgnoreCase(stock.market)) {
                newList.add(stock);
            } else if ("USIDXINDEX".equalsIgnoreCase(stock.market)) {
                newList.add(stock);
            } else {
                QuoteManager.getInstance().normalizeMarket(stock);
            }
        }

        if (!newList.isEmpty()) {
            for (Stock rmStock : newList) {
                stocks.remove(rmStock);
            }
        }
    }


    /**
     * Disposes any running fetch and filters the data on the io scheduler, delivering on the main
     * thread. Only a success with non-null data sets dataLoaded and merges. Other outcomes leave
     * dataLoaded false, so the next publish fetches again.
     */
    private static void fetchFromServer(boolean isClickStock) {
        disposeIfActive(fetchDisposable);

        Flowable<Result<List<Stock>>> observable = ServiceProvider.getOptionalStockService()
                .getOptionalStocks()
                .map(result -> {
                    List<Stock> list = result.data;
                    if (list != null) {
                        filterIndexStocks(list);
                    }
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        ResultSubscriber<Result<List<Stock>>> resultSubscriber = new ResultSubscriber<Result<List<Stock>>>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
            }

            @Override
            public void onNext(Result<List<Stock>> result) {
                if (result.isSuccess() && null != result.data) {
                    dataLoaded = true;
                    // Both branches merge; an empty fetched list merges as an empty cloud list.
                    if (null != result.data && !result.data.isEmpty()) {
                        syncStocks(result.data, isClickStock);
                    } else {
                        syncStocks(new ArrayList<>(), isClickStock);
                    }
                }
            }
        };
        observable.subscribeWith(resultSubscriber);
        fetchDisposable = resultSubscriber;
    }

    /**
     * When isBanned is false, the key is the base key followed by the user name, so each user name
     * has its own stored list.
     */
    private static String getStorageKey() {
        return UserModule.Companion.getModule().isBanned() ? getBaseKey() :
                getBaseKey() + UserModule.Companion.getModule().getUserName();
    }

    /**
     * Parses storage on every call and bypasses the cache.
     */
    @Deprecated
    public static List<Stock> getStoredStocks() {
        return loadStocks(getStorageKey());
    }

    /**
     * Parses storage on every call and returns a new mutable list, so callers such as moveToTop
     * can reorder it. The HS filter keeps stocks on an HS exchange, stocks with an empty exchange,
     * and non-index stocks flagged isFromSina.
     */
    public static List<Stock> filterByMarket(MarketFilter marketFilter) {
        ensureMapLoaded();
        return Lists.newArrayList(Collections2.filter(loadStocks(getStorageKey()), stock -> {
            if (TextUtils.equals(marketFilter.code, MarketFilter.HK.code)) {
                return stock != null && (stock.isHkExchange() || stock.isHKIndex());
            } else if (TextUtils.equals(marketFilter.code, MarketFilter.HS.code)) {
                return (stock != null && stock.isHsExchange()) || (stock != null && Strings.isNullOrEmpty(stock.exchange)) || (stock != null && stock.isFromSina && !stock.isHKIndex() && !stock.isUSIndex());
            } else if (TextUtils.equals(marketFilter.code, MarketFilter.US.code)) {
                return stock != null && (stock.isUsExchange() || stock.isUSIndex());
            } else {
                return true;
            }
        }));
    }

    /**
     * When nothing is stored, Gson yields null and an empty list is returned. Otherwise, entries
     * without a market or symbol are dropped before the index filter runs.
     */
    private static List<Stock> loadStocks(String key) {
        String temp = SpUtils.getString2(QuoteManager.getAppContext(), key, "optional_stock_name_id");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Stock>>() {
        }.getType();

        List<Stock> list = gson.fromJson(temp, type);
        if (null == list) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(Collections2.filter(list, stock -> !TextUtils.isEmpty(stock.market) && !TextUtils.isEmpty(stock.symbol)));
            filterIndexStocks(list);
        }
        return list;
    }

    /**
     * Matches by lowercased market code against the cache, so codes differing only in case count
     * as the same stock.
     */
    public static boolean containsStock(Stock stock) {
        return stock != null && !Strings.isNullOrEmpty(stock.getMarketCode().toLowerCase()) &&
                containsCode(stock.getMarketCode().toLowerCase());
    }

    public static boolean containsCode(String code) {
        ensureMapLoaded();
        return stockMap != null && !Strings.isNullOrEmpty(code) && stockMap.get(code) != null;
    }

    /**
     * Starts from the local list, read from the base key when isClickStock is true and from the
     * per-user key otherwise, with pending stocks prepended. An empty local list takes the cloud
     * list as it is.
     */
    private static void syncStocks(List<Stock> cloudStocks, boolean isClickStock) {
        stockMap = new HashMap<>();
        List<Stock> localStocks = loadStocks(isClickStock ? StockWatchlist.getBaseKey() :
                StockWatchlist.getStorageKey());

        if (!pendingStocks.isEmpty()) {
            localStocks.addAll(0, pendingStocks.values());
            pendingStocks = new LinkedHashMap<>();
        }

        // Starts as the count of pinned local stocks, the index just after a leading pinned block.
        // With local [P, A] and P pinned, a new pinned cloud stock Q goes to index 1, giving [P,
        // Q, A], and the next goes to index 2.
        int firstPosBeforeTop = 0;
        int originalSize = localStocks.size();
        if (localStocks.size() == 0) {
            //本地没有
            localStocks.addAll(cloudStocks);
        } else {
            //本地有数据，合并股票
            HashMap<String, Stock> surviveStocks = new HashMap<>();
            for (Stock localStock : localStocks) {
                surviveStocks.put(localStock.getMarketCode().toLowerCase(), localStock);
                if (localStock.isTop) {
                    firstPosBeforeTop++;
                }
            }

            // 合并云端股票，港美股指数补全市场后缀
            for (Stock cloudStock : cloudStocks) {
                // The upper-cased INDEX suffix must come before getMarketCode, and clearing the
                // cached code makes the lookup key use the new market.
                if (cloudStock.isHKIndex() || cloudStock.isUSIndex()) {
                    cloudStock.market = (cloudStock.market + "INDEX").toUpperCase();
                    cloudStock.clearCacheMarketCode();
                }
                String code = cloudStock.getMarketCode().toLowerCase();
                if (!surviveStocks.containsKey(code)) {
                    if (cloudStock.isTop) {
                        localStocks.add(firstPosBeforeTop, cloudStock);
                        firstPosBeforeTop++;
                    } else {
                        localStocks.add(cloudStock);
                    }

                } else {
                    // A cloud stock whose code is already local replaces the local entry and moves
                    // to the end of the list, unless the local entry is pinned, in which case the
                    // local one stays.
                    Stock localStock = surviveStocks.get(code);
                    if (localStock.isTop) {
                        continue;
                    }

                    localStocks.remove(surviveStocks.get(code));
                    localStocks.add(cloudStock);
                }
            }
        }

        // Runs on every merge, so a list stored under the base key is read by a click-triggered
        // sync once and then cleared.
        saveEmptyCloudList();

        // When both sides are empty, nothing more is saved or sent.
        if (localStocks.size() == 0) {
            return;
        }

        List<Stock> deduped = truncate(removeDuplicates(localStocks));

        // Uploads when the merged count differs from the cloud count. With local [A, B] and cloud
        // [A, B, C], the merge has 3 entries, matching the cloud but not the original 2, so it is
        // only saved locally. When neither count changes, nothing is written.
        if (deduped.size() != cloudStocks.size()) {
            // Local stocks not synced with cloud.
            publishStocks(deduped, isClickStock);
        } else if (originalSize != deduped.size()) {
            // Only local frontend storage was updated. Cloud was intact.
            saveToPrefs(deduped);
            EventBus.getDefault().post(new ReloadDataEvent());
        }
    }

    /**
     * Keeps the first stock for each lowercased market code, preserving order; the list lookup
     * makes this quadratic in size.
     */
    private static List<Stock> removeDuplicates(List<Stock> stocks) {
        List<Stock> results = new ArrayList<>();
        List<String> marketCodes = new ArrayList<>();
        for (Stock stock : stocks) {
            String key = stock.getMarketCode().toLowerCase();
            if (!marketCodes.contains(key)) {
                // An ei value that is not an integer is reset to an empty string before the stock
                // is kept.
                if (!TextUtils.isEmpty(stock.ei)) {
                    if (null == kotlin.text.StringsKt.toIntOrNull(stock.ei)) {
                        stock.ei = "";
                    }
                }

                results.add(stock);
                marketCodes.add(key);
            }
        }

        return results;
    }

    /**
     * The warning request and its status event are sent before the removal, even when the stock is
     * not in the watchlist.
     */
    public static void removeStock(Stock stock) {
        addWarningOnServer(stock);
        removeStocks(Lists.newArrayList(stock));
    }
}
