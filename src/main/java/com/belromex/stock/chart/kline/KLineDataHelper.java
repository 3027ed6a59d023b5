/*
 * Front door to the k-line cache. Each call first finds the series' KLineInfo by category and line
 * type. It then sends reads, counts, merges and deletes to the HS, HK or US bar store according to
 * that row's type (0, 1 or 2); any other type does nothing. Writes run inside one ActiveAndroid
 * transaction, so a batch is committed whole or rolled back whole. saveOrUpdateKLineData replaces
 * a series and writes its info row. addKLineData merges into a series whose info row must already
 * exist. The readers hand bars back as QuoteData for one adjustment type.
 */
package com.belromex.stock.chart.kline;

import com.activeandroid.ActiveAndroid;
import com.lorneza.socketprovider.LogUtil;
import com.belromex.stock.chart.dao.HKKLineDao;
import com.belromex.stock.chart.dao.HSKLineDao;
import com.belromex.stock.chart.dao.KLineInfoDao;
import com.belromex.stock.chart.dao.USKLineDao;
import com.belromex.stock.chart.db.model.HKKLineData;
import com.belromex.stock.chart.db.model.HSKLineData;
import com.belromex.stock.chart.db.model.KLineInfo;
import com.belromex.stock.chart.db.model.USKLineData;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.QuoteDataList;

import java.util.List;

public class KLineDataHelper {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed helper.
     */
    private static volatile KLineDataHelper instance;


    private KLineInfoDao infoStore;
    private HSKLineDao hsStore;
    private HKKLineDao hkStore;
    private USKLineDao usStore;

    /**
     * Private so that the only instance, and with it one instance of each DAO, comes from
     * getInstance.
     */
    private KLineDataHelper() {
        infoStore = new KLineInfoDao();
        hsStore = new HSKLineDao();
        hkStore = new HKKLineDao();
        usStore = new USKLineDao();
    }

    /**
     * The null check is repeated under the class lock, so only one instance is ever built.
     */
    public static KLineDataHelper getInstance() {
        if (instance == null) {
            synchronized (KLineDataHelper.class) {
                if (instance == null) {
                    instance = new KLineDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Bars in all three tables go before the info rows they point at.
     */
    public void clearAll() {
        hsStore.deleteByFqType(-1);
        hkStore.deleteByFqType(-1);
        usStore.deleteByFqType(-1);
        infoStore.deleteAll();
    }

    /**
     * Removes only the bars of one adjustment type and keeps the info row. If no info row exists,
     * nothing is deleted.
     */
    private void deleteKLine(String category, LineType lineType, FQType fqType) {
        KLineInfo temp = infoStore.findByCategoryAndLineType(category, lineType);
        if (temp != null) {
            // market type: 0 = HS, 1 = HK, 2 = US
            switch (temp.type) {
                case 0:
                    hsStore.deleteByInfoAndFqType(temp.getId(), fqType.getValue());
                    break;
                case 1:
                    hkStore.deleteByInfoAndFqType(temp.getId(), fqType.getValue());
                    break;
                case 2:
                    usStore.deleteByInfoAndFqType(temp.getId(), fqType.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Merges bars into an existing series. The info row must already exist: if it is missing, the
     * NullPointerException from temp.type is caught and logged, and nothing is stored. Any
     * exception from a store also skips setTransactionSuccessful, so every bar of the batch is
     * rolled back and the caller gets no error.
     */
    public void addKLineData(List<QuoteData> list, String category, LineType lineType, FQType fqType,QueryType queryType) {
        long startTime = System.currentTimeMillis();
        try {
            ActiveAndroid.beginTransaction();
            KLineInfo temp = infoStore.findByCategoryAndLineType(category, lineType);
            switch (temp.type) {
                case 0:
                    // Only HS series queried as FUTURE with monthly or weekly lines hand the
                    // incoming list to deleteOutdated before merging; HK and US series never do.
                    if (queryType==QueryType.FUTURE&&(lineType == LineType.k1M || lineType == LineType.k1w)) {
                        hsStore.deleteOutdated(temp, fqType, list);
                    }

                    for (QuoteData data : list) {
                        // Bars flagged quotePrice are skipped in every branch here and in
                        // saveOrUpdateKLineData, so they are never written to any table.
                        if (data.quotePrice) {
                            continue;
                        }

                        hsStore.saveOrUpdate(data, temp);
                    }
                    break;
                case 1:
                    for (QuoteData data : list) {
                        if (data.quotePrice) {
                            continue;
                        }
                        hkStore.saveOrUpdate(data, temp);
                    }
                    break;
                case 2:
                    for (QuoteData data : list) {
                        if (data.quotePrice) {
                            continue;
                        }
                        usStore.saveOrUpdate(data, temp);
                    }
                    break;
                default:
                    break;
            }
            // Reached only when every saveOrUpdate succeeded. endTransaction in the finally block
            // commits only when this flag was set, and otherwise rolls back.
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.d("DBKLineDataHelper", "e:"+e.getMessage()+"  ====fq_type:"+fqType);
        } finally {
            ActiveAndroid.endTransaction();
        }
        long endTime = System.currentTimeMillis();
        LogUtil.d("DBKLineDataHelper", "=====add, size: " + list.size() + ", lineType; " + lineType + ", usetime:" + (endTime - startTime)+", fqType:"+fqType);
    }

    /**
     * Returns null when no info row matches. Otherwise info is filled from the row, and data holds
     * the bars for the requested adjustment type, oldest first, converted by the matching table's
     * toQuoteDataList.
     */
    public QuoteDataList getKLineData(String category, LineType lineType, FQType fqType) {
        long startTime = System.currentTimeMillis();
        QuoteDataList ret = null;
        KLineInfo temp = infoStore.findByCategoryAndLineType(category, lineType);
        if (temp != null) {
            ret = new QuoteDataList();
            ret.info = temp.toCategoryInfo();
            switch (temp.type) {
                case 0:
                    ret.data = HSKLineData.toQuoteDataList(temp.queryHSKLineData(fqType.getValue()));
                    break;
                case 1:
                    ret.data = HKKLineData.toQuoteDataList(temp.queryHKKLineData(fqType.getValue()));
                    break;
                case 2:
                    ret.data = USKLineData.toQuoteDataList(temp.queryUSKLineData(fqType.getValue()));
                    break;
                default:
                    break;
            }
        }
        long endTime = System.currentTimeMillis();
        if (ret != null) {
            LogUtil.d("DBKLineDataHelper", "=====getKlineData, size: " + ret.data.size() + ", usetime:" + (endTime - startTime)+", thread: "+Thread.currentThread()+", fqType:"+fqType);
        }
        return ret;
    }

    /**
     * Returns 0 both when the series has no info row and when it has no bars of that adjustment
     * type, so a zero does not tell the two cases apart.
     */
    public int countKLine(String category, LineType lineType, FQType fqType) {
        int count = 0;
        KLineInfo temp = infoStore.findByCategoryAndLineType(category, lineType);
        if (temp != null) {
            switch (temp.type) {
                case 0:
                    count = hsStore.countByInfo(temp.getId(), fqType.getValue());
                    break;
                case 1:
                    count = hkStore.countByInfo(temp.getId(), fqType.getValue());
                    break;
                case 2:
                    count = usStore.countByInfo(temp.getId(), fqType.getValue());
                    break;
                default:
                    break;
            }
        }
        return count;
    }

    /**
     * Replaces a whole series: its old bars for this adjustment type are deleted, the info row is
     * written from data.info, and the new bars are inserted. A null data is ignored. No catch
     * here, so a failure rolls the transaction back in finally and then propagates to the caller.
     */
    public void saveOrUpdateKLineData(QuoteDataList data, String categoryId, LineType lineType, FQType fqType) {
        if (data != null) {
            long startTime = System.currentTimeMillis();
            try {
                ActiveAndroid.beginTransaction();
                // This delete runs inside the transaction, so if the insert fails the old bars
                // are kept.
                deleteKLine(categoryId, lineType, fqType);
                // The delete above looked up the info row as it stood before this call. The switch
                // below uses the row as saved from data.info.
                KLineInfo info = infoStore.saveOrUpdate(data.info, categoryId, lineType);
                switch (info.type) {
                    case 0:
                        for (QuoteData item : data.data) {
                            if (item.quotePrice) {
                                continue;
                            }
                            // insert rather than saveOrUpdate, since the deleteKLine call earlier
                            // in this same transaction already removed this series' bars for this
                            // adjustment type.
                            hsStore.insert(item, info);
                        }
                        break;
                    case 1:
                        for (QuoteData item : data.data) {
                            if (item.quotePrice) {
                                continue;
                            }
                            hkStore.insert(item, info);
                        }
                        break;
                    case 2:
                        for (QuoteData item : data.data) {
                            if (item.quotePrice) {
                                continue;
                            }
                            usStore.insert(item, info);
                        }
                        break;
                    default:
                        break;
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            long endTime = System.currentTimeMillis();
            LogUtil.d("DBKLineDataHelper", "=====saveOrUpdate, size: " + data.data.size()  + ", usetime:" + (endTime - startTime)+ ", fqType:"+fqType);
        }
    }

    /**
     * Returns null when there is no info row, no bar of that adjustment type, or a type other than
     * 0, 1 or 2.
     */
    public QuoteData getLatestKLineData(String category, LineType lineType, FQType fqType) {
        KLineInfo temp = infoStore.findByCategoryAndLineType(category, lineType);
        if (temp != null) {
            switch (temp.type) {
                case 0:
                    HSKLineData hsKLineData = hsStore.findLatestByInfo(temp.getId(), fqType.getValue());
                    if (hsKLineData != null) {
                        return hsKLineData.toQuoteData();
                    }
                    break;
                case 1:
                    HKKLineData hkKLineData = hkStore.findLatestByInfo(temp.getId(), fqType.getValue());
                    if (hkKLineData != null) {
                        return hkKLineData.toQuoteData();
                    }
                    break;
                case 2:
                    USKLineData usKLineData = usStore.findLatestByInfo(temp.getId(), fqType.getValue());
                    if (usKLineData != null) {
                        return usKLineData.toQuoteData();
                    }
                    break;
                default:
                    break;
            }
        }
        return null;
    }
}
