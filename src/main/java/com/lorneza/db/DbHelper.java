/*
 * Keeps one in-memory Stock per lowercased market code and writes changes to the database in
 * batches on a single background thread. Each save method merges the incoming stock into the
 * cached object through mergeStock, ORs a bit into pendingFlags for that key (1 stock row, 2
 * statistics, 4 static, 8 dynamic quotation) and calls scheduleSave. scheduleSave queues one task
 * that waits 15 seconds, takes the pending map and upserts the flagged parts inside one
 * ActiveAndroid transaction. Sectors are cached and stored separately by saveSectors on the same
 * executor, and clearAll empties the tables there too.
 */
package com.lorneza.db;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.lorneza.data.SectorData;
import com.lorneza.data.Stock;
import com.lorneza.db.dao.DynaQuotationDao;
import com.lorneza.db.dao.PlateDao;
import com.lorneza.db.dao.StaticDao;
import com.lorneza.db.dao.StatisticsDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DbHelper {
    /**
     * Shared instance, created on the first call to getInstance.
     */
    private static volatile DbHelper instance;
    /**
     * A single worker thread, so the delayed save, sector writes and clearAll run one after
     * another, never at the same time as each other.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Merged stocks keyed by lowercased getMarketCode(); the save task reads these objects when it
     * runs, so it writes their state at that time, not at the time a flag was set.
     */
    private HashMap<String, Stock> stocks = new HashMap<>();
    /**
     * Bitmask of parts waiting to be written, per stock key; the save task replaces this map with
     * a new one when it takes the batch.
     */
    private HashMap<String, Integer> pendingFlags = new HashMap<>();
    private HashMap<String, SectorData> sectors = new HashMap<>();
    /**
     * True from the moment a save task is queued until that task ends, so further save calls only
     * add flags instead of queueing more tasks.
     */
    private boolean saveScheduled = false;

    private DynaQuotationDao dynaQuotationDao = new DynaQuotationDao();
    private StaticDao staticDao = new StaticDao();
    private StatisticsDao statisticsDao = new StatisticsDao();
    private StockDao stockDao = new StockDao();
    private PlateDao plateDao = new PlateDao();


    /**
     * ORs the new bits into any pending mask, e.g. a pending 8 plus a new 4 gives 12, so both the
     * quotation and the static part are written.
     */
    private void addFlags(String key, int flags) {
        Integer flag = pendingFlags.get(key);
        if (flag == null) {
            pendingFlags.put(key, flags);
        } else {
            pendingFlags.put(key, (flag | flags));
        }
    }

    /**
     * Needs non-empty market and symbol, and also a non-empty exchange unless isTD() or isETF() is
     * true; stocks failing this are logged and never written to the database.
     */
    private boolean isValid(Stock stock) {
        boolean ret = stock != null
                && !TextUtils.isEmpty(stock.market)
                && !TextUtils.isEmpty(stock.symbol)
                && (stock.isTD() || stock.isETF() || !TextUtils.isEmpty(stock.exchange));
        if (!ret) {
            Log.i("AcmeDbHelper", "stock is not valid, market or symbol is null or empty");
        }
        return ret;
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    /**
     * Returns without queueing when a task is already queued or no flags are pending; flags added
     * during the task's 15-second wait go into the same batch.
     */
    private void scheduleSave() {
        if (!saveScheduled) {
            HashMap<String, Integer> syncBag = pendingFlags;
            if (syncBag == null || syncBag.isEmpty()) { // nothing to sync
                return;
            }
            saveScheduled = true;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The wait gathers updates that arrive in this window into one
                        // transaction.
                        Thread.sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    HashMap<String, Integer> syncBag = pendingFlags;
                    if (syncBag == null || syncBag.isEmpty()) { // nothing to sync
                        return;
                    } else {
                        // Flags added while this batch is written land in the new map and wait for
                        // a later scheduleSave call, since saveScheduled stays true until the
                        // finally block.
                        pendingFlags = new HashMap<>();
                    }

                    long time = System.currentTimeMillis();
                    try {
                        Log.i("AcmeDbHelper", "---- start cache stock data to db ----");
                        ActiveAndroid.beginTransaction();
                        for (String key : syncBag.keySet()) {
                            Integer flags = syncBag.get(key);
                            if (flags == null || flags == 0) {
                                continue;
                            }
                            // Keys with no cached stock are skipped.
                            Stock stock = stocks.get(key);
                            if (stock == null) {
                                continue;
                            }

                            // The row is looked up even when bit 1 is clear, so child parts can
                            // attach to it; when no row exists it is inserted whatever the mask,
                            // e.g. a mask of 8 for an unknown stock still creates the stock row
                            // before its quotation.
                            MStock s = stockDao.findByMarketSymbol(stock.market, stock.symbol);
                            if ((flags & 1) == 1 || s == null) {
                                s = stockDao.upsert(stock);
                            }

                            // Each child part is written only when its bit is set, the stock row
                            // exists and the cached part is not null.
                            if ((flags & 2) == 2 && s != null && stock.statistics != null) {
                                statisticsDao.upsert(s, stock.statistics);
                            }

                            if ((flags & 4) == 4 && s != null && stock.astatic != null) {
                                staticDao.upsert(s, stock.astatic);
                            }

                            if ((flags & 8) == 8 && s != null && stock.dynaQuotation != null) {
                                dynaQuotationDao.upsert(s, stock.dynaQuotation);
                            }
                        }
                        // If any upsert throws, the transaction ends without this mark, the batch
                        // is rolled back, and the flags already taken from the pending map are not
                        // put back.
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        // Reset even on failure, so the next save call can queue a new task.
                        saveScheduled = false;
                        ActiveAndroid.endTransaction();
                        Log.i("AcmeDbHelper", "---- start cache stock data to db ---- use time: " + (System.currentTimeMillis() - time));
                    }
                }
            });


        }
    }

    /**
     * Deletes every row of the five tables in one transaction on the executor, clearing the tables
     * looked up by _stock before the stock table; the in-memory stocks, sectors and pending flags
     * are left as they are.
     */
    public void clearAll() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActiveAndroid.beginTransaction();
                    dynaQuotationDao.clear();
                    statisticsDao.clear();
                    staticDao.clear();
                    stockDao.clear();
                    plateDao.clear();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

            }
        });
    }

    /**
     * Case-insensitive on the symbol; returns null until saveSectors has cached a sector with that
     * symbol.
     */
    public SectorData getSector(String symbol) {
        return sectors.get(symbol.toLowerCase());
    }

    /**
     * Returns the one cached object for the stock's market code: an invalid stock is cached as
     * given without touching the database; a valid one is loaded from the database and overwritten
     * with the incoming fields via copy, or, when no row exists, cached and queued for a full
     * save. The key is checked again inside the class lock so two callers do not both create an
     * entry.
     */
    public Stock mergeStock(Stock stock) {
        Stock stock1 = stocks.get(stock.getMarketCode().toLowerCase());
        if (stock1 == null) {
            synchronized (DbHelper.class) {
                stock1 = stocks.get(stock.getMarketCode().toLowerCase());
                if (stock1 == null) {
                    if (!isValid(stock)) {
                        stocks.put(stock.getMarketCode().toLowerCase(), stock);
                        stock1 = stock;
                    } else {
                        stock1 = loadStock(stock.getMarket(), stock.symbol);
                        if (stock1 == null) {
                            stocks.put(stock.getMarketCode().toLowerCase(), stock);
                            // saveStock calls mergeStock again, which now finds the cached entry,
                            // so the recursion ends after one level with all four bits set.
                            saveStock(stock);
                            stock1 = stock;
                        } else {
                            stock1.copy(stock);
                            stocks.put(stock1.getMarketCode().toLowerCase(), stock1);
                        }
                    }
                }
            }
        }
        return stock1;
    }

    /**
     * Builds a Stock from its stored row and attaches statistics, static and quotation parts where
     * rows exist; returns null when no row matches. Runs on the calling thread, not the executor.
     */
    public Stock loadStock(String market, String symbol) {
        MStock ms = stockDao.findByMarketSymbol(market, symbol);
        if (ms == null) {
            return null;
        }
        Stock stock = ms.toStock();
        MStatistics statistics = ms.getMStatistics();
        if (statistics != null) {
            stock.statistics = statistics.toStatistics();
        }

        MStatic astatic = ms.getMStatic();
        if (astatic != null) {
            stock.astatic = astatic.toStatic();
        }

        MDynaQuotation dynaQuotation = ms.getMDynaQuotation();
        if (dynaQuotation != null) {
            stock.dynaQuotation = dynaQuotation.toDynaQuotation();
        }

        return stock;
    }

    /**
     * Sets mask 15, every part, replacing rather than ORing any pending mask for the key.
     */
    public void saveStock(final Stock stock) {
        if (stock == null || !isValid(stock)) {
            return;
        }
        Stock stock1 = mergeStock(stock);
        if (stock1 != null) {
            // When the cache already holds another object, the incoming fields are copied into it,
            // so the cache keeps the one object the save task reads.
            if (stock1 != stock) {
                stock1.copy(stock);
            }
            int flags = 1 | 2 | 4 | 8;
            pendingFlags.put(stock.getMarketCode().toLowerCase(), flags);
            scheduleSave();
        }
    }

    /**
     * Only the quotation reference is taken from the incoming stock; the other cached fields stay
     * as they are.
     */
    public void saveDynaQuotation(Stock stock) {
        if (stock == null || stock.dynaQuotation == null || !isValid(stock)) {
            return;
        }
        Stock stock1 = mergeStock(stock);
        if (stock1 != null) {
            stock1.dynaQuotation = stock.dynaQuotation;
            addFlags(stock.getMarketCode().toLowerCase(), 8);
            scheduleSave();
        }
    }

    /**
     * Runs wholly on the executor: null entries and empty symbols are skipped, each sector is
     * upserted by symbol and cached under its lowercased symbol, so the cache is filled before the
     * commit and keeps entries even if the transaction rolls back.
     */
    public void saveSectors(final List<SectorData> sectorList) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActiveAndroid.beginTransaction();
                    for (SectorData sector : sectorList) {
                        if (sector == null || TextUtils.isEmpty(sector.symbol)) {
                            continue;
                        }
                        plateDao.upsert(sector);
                        sectors.put(sector.symbol.toLowerCase(), sector);
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        });
    }

    /**
     * Same flow as saveDynaQuotation, for the static part and bit 4.
     */
    public void saveStatic(Stock stock) {
        if (stock == null || stock.astatic == null || !isValid(stock)) {
            return;
        }
        Stock stock1 = mergeStock(stock);
        if (stock1 != null) {
            stock1.astatic = stock.astatic;
            addFlags(stock.getMarketCode().toLowerCase(), 4);
            scheduleSave();
        }
    }

    /**
     * Same flow as saveDynaQuotation, for the statistics part and bit 2.
     */
    public void saveStatistics(Stock stock) {
        if (stock == null || stock.statistics == null || !isValid(stock)) {
            return;
        }
        Stock stock1 = mergeStock(stock);
        if (stock1 != null) {
            stock1.statistics = stock.statistics;
            addFlags(stock.getMarketCode().toLowerCase(), 2);
            scheduleSave();
        }
    }

    /**
     * Copies the incoming fields into the cached stock and sets only bit 1, so just the stock row
     * is marked for writing.
     */
    public void saveStockInfo(Stock stock) {
        if (stock == null || !isValid(stock)) {
            return;
        }

        Stock stock1 = mergeStock(stock);
        if (stock1 != null) {
            if (stock1 != stock) {
                stock1.copy(stock);
            }
            addFlags(stock.getMarketCode().toLowerCase(), 1);
            scheduleSave();
        }
    }

}
