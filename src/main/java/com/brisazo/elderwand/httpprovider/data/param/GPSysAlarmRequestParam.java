/*
 * Builds the request body for a paged alarm query. buildAlarm with a stock list and
 * buildStockAlarm both feed the full buildAlarm, which decides three things: which of the
 * AHZSECTOR, sh and sz keys go into instMap, whether ruleSubType is sent, and whether tradeDay
 * marks a history query. Both convenience builders fix pageDir to "old", and org_2 is always GT.
 */
package com.brisazo.elderwand.httpprovider.data.param;

import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

//国谱提醒数据请求实体
public class GPSysAlarmRequestParam {

    public Map<String, List<String>> instMap;
    public List<String> ruleSubType;
    public String org_2;
    public String uid;
    public String pageDir;
    /** 页条数 */
    public int count = 50;
    /** 历史提醒时间戳,传入秒 */
    public long tradeDay;

    /**
     * Becomes 1 only when buildAlarm gets a positive tradeDay other than today's midnight;
     * otherwise tradeDay and isHistory both stay 0.
     */
    public int isHistory = 0;

    /***生成请求实体，按板块、沪市、深市拆分股票
     * @param uid apply id
     * @param count 请求条数
     * @param stockList 股票列表
     * @param ruleSubTypes    子类
     */
    public static GPSysAlarmRequestParam buildAlarm(String uid, int count, List<Stock> stockList, List<String> ruleSubTypes, Long tradeDay) {
        // With no stocks, all three keys are requested, and the full builder gives each of them an
        // empty list.
        if (stockList == null || stockList.isEmpty()) {
            return buildAlarm(uid, "old", count, true, true, true, null, null, null, ruleSubTypes, tradeDay);
        }
        List<String> sectorList = new ArrayList<>();
        List<String> shStock = new ArrayList<>();
        List<String> szStock = new ArrayList<>();
        // Each stock lands in at most one list. Plates go to the sector list before the exchange
        // is checked, and stocks on neither exchange are dropped. A key is requested only if its
        // list is non-empty.
        for (int i = 0; i < stockList.size(); i++) {
            Stock stock = stockList.get(i);
            if (stock.isAPlate()) {
                sectorList.add(stock.getDisplayCode());
            } else if (stock.isShExchange()) {
                shStock.add(stock.getDisplayCode());
            } else if (stock.isSzExchange()) {
                szStock.add(stock.getDisplayCode());
            }
        }
        return buildAlarm(uid, "old", count, !sectorList.isEmpty(), !shStock.isEmpty(), !szStock.isEmpty(), sectorList, shStock, szStock, ruleSubTypes, tradeDay);
    }

    public static GPSysAlarmRequestParam buildStockAlarm(String uid
            , int count
            , List<String> shStockCode
            , List<String> szStockCode
            , List<String> ruleSubTypes
            , Long tradeDay) {
        // Here a null list counts as requested and becomes an empty list, while an empty list
        // leaves its key out; sectors are never requested.
        return buildAlarm(uid, "old", count, false, shStockCode == null || !shStockCode.isEmpty(), szStockCode == null || !szStockCode.isEmpty(), null, shStockCode, szStockCode, ruleSubTypes, tradeDay);
    }

    public static GPSysAlarmRequestParam buildAlarm(String uid
            , String pageDir
            , int count
            , boolean isRequestAHzSector
            , boolean isRequestShStock
            , boolean isRequestSzStock
            , List<String> ahzSectorList
            , List<String> sh
            , List<String> sz
            , List<String> ruleSubTypes
            , Long tradeDay) {
        GPSysAlarmRequestParam param = new GPSysAlarmRequestParam();
        param.instMap = new HashMap<>();
        if (isRequestAHzSector) {
            if (ahzSectorList == null || ahzSectorList.isEmpty()) {
                param.instMap.put("AHZSECTOR", new ArrayList<String>());
            } else {
                param.instMap.put("AHZSECTOR", ahzSectorList);
            }
        }
        if (isRequestShStock) {
            if (sh == null || sh.isEmpty()) {
                param.instMap.put("sh", new ArrayList<String>());
            } else {
                param.instMap.put("sh", sh);
            }
        }
        if (isRequestSzStock) {
            if (sz == null || sz.isEmpty()) {
                param.instMap.put("sz", new ArrayList<String>());
            } else {
                param.instMap.put("sz", sz);
            }
        }

        // ruleSubType is null when neither sh nor sz is requested, even if sectors are. Otherwise
        // a null or empty input becomes an empty list.
        if (!isRequestShStock && !isRequestSzStock) {
            param.ruleSubType = null;
        } else if (ruleSubTypes == null || ruleSubTypes.isEmpty()) {
            param.ruleSubType = new ArrayList<>();
        } else {
            param.ruleSubType = ruleSubTypes;
        }

        param.org_2 = "GT";

        param.count = count;
        param.uid = uid;
        param.pageDir = pageDir;

        // Local midnight in seconds, the same unit tradeDay uses. A tradeDay equal to it counts as
        // today, so only a different positive value, such as yesterday's midnight, sets tradeDay
        // and isHistory.
        long todayZeroSec = DateTime.now().withTimeAtStartOfDay().getMillis() / 1000;
        //tradayday == 0 和小于0的情况不处理
        if (tradeDay != null && tradeDay > 0 && todayZeroSec != tradeDay) {
            param.tradeDay = tradeDay;
            param.isHistory = 1;
        }
        return param;
    }
}
