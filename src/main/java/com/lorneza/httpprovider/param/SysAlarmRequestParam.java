/*
 * Builds alarm request parameters whose InstMap groups symbol lists under the keys AHZSECTOR, sh
 * and sz. The plate, stock and Stock-list builders reduce their input to per-key flags and lists.
 * They then delegate, with PageDir old, to the nine-argument buildAlarm, which adds a key only
 * when its flag is set and fixes Org to YR.
 */
package com.lorneza.httpprovider.param;

import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysAlarmRequestParam {
    public static String PLATE_RULE_21 = "21";
    public static String PLATE_RULE_22 = "22";
    public static String PLATE_RULE_43 = "43";

    public static String PLATE_RULE_44 = "44";
    public static String PLATE_RULE_45 = "45";
    public static String PLATE_RULE_46 = "46";

    public static String PLATE_RULE_50 = "50";
    public static String PLATE_RULE_51 = "51";

    public static String RULE_37 = "37";
    public static String RULE_38 = "38";

    public static String RULE_41 = "41";
    public static String RULE_42 = "42";

    public static String RULE_7 = "7";
    public static String RULE_8 = "8";
    public static String RULE_9 = "9";
    public static String RULE_10 = "10";


    /**
     * Shared mutable list, filled by the static block with the eight stock rule codes; none of the
     * plate rule constants is in it.
     */
    public static List<String> supportStockRuleSubType = new ArrayList<>();

    static {
        supportStockRuleSubType.add(RULE_41);
        supportStockRuleSubType.add(RULE_42);
        supportStockRuleSubType.add(RULE_37);
        supportStockRuleSubType.add(RULE_38);

        supportStockRuleSubType.add(RULE_9);
        supportStockRuleSubType.add(RULE_10);
        supportStockRuleSubType.add(RULE_7);
        supportStockRuleSubType.add(RULE_8);
    }

    public int Count = 50;
    public List<String> ruleSubType;
    public String UID;
    public String PageDir;
    public String Org;
    public Map<String, List<String>> InstMap;

    /**
     * 是否支持该股票规则子类型
     *
     * @param ruleSubType
     */
    public static boolean isSupportStockRuleSubType(String ruleSubType) {

        // Exact string match, so 7 or 41 return true while 21 or null return false.
        return supportStockRuleSubType.contains(ruleSubType);
    }

    public static SysAlarmRequestParam buildPlateAlarm(String UID, int count, List<String> plateSymbols) {
        // Only the plate flag is set, so ruleSubType ends up null.
        return buildAlarm(UID, "old", count, true, false, false, plateSymbols, null, null);
    }

    public static SysAlarmRequestParam buildStockAlarm(String UID, int count, List<String> shSymbols, List<String> szSymbols) {
        // A flag is false only for a non-null empty list, and a null list still sets it, so that
        // key is sent with an empty list. Example: shSymbols null and szSymbols empty give InstMap
        // {sh: []} plus the stock rule list.
        return buildAlarm(UID, "old", count, false, !(null != shSymbols && shSymbols.isEmpty()), !(null != szSymbols && szSymbols.isEmpty()), null, shSymbols, szSymbols);
    }

    public static SysAlarmRequestParam buildAlarm(String UID, int count, List<Stock> symbols) {
        // With no stocks, all three flags are set, so every key gets an empty list and ruleSubType
        // is filled.
        if (null == symbols || symbols.isEmpty()) {
            return buildAlarm(UID, "old", count, true, true, true, null, null, null);
        }

        List<String> plateSymbols = new ArrayList<>();
        List<String> shSymbols = new ArrayList<>();
        List<String> szSymbols = new ArrayList<>();

        // Plate is tested first, so a plate that is also Sh goes only under AHZSECTOR; stocks
        // matching none of the three are dropped.
        for (Stock stock : symbols) {
            if (stock.isAPlate()) {
                plateSymbols.add(stock.getDisplayCode());
            } else if (stock.isShExchange()) {
                shSymbols.add(stock.getDisplayCode());
            } else if (stock.isSzExchange()) {
                szSymbols.add(stock.getDisplayCode());
            }
        }

        return buildAlarm(UID, "old", count, !plateSymbols.isEmpty(), !shSymbols.isEmpty(), !szSymbols.isEmpty(), plateSymbols, shSymbols, szSymbols);
    }

    public static SysAlarmRequestParam buildAlarm(String UID, String pageDir, int count, boolean hasPlate, boolean hasSh, boolean hasSz, List<String> plateSymbols, List<String> shSymbols, List<String> szSymbols) {
        SysAlarmRequestParam param = new SysAlarmRequestParam();
        param.InstMap = new HashMap<>();

        if (hasPlate) {
            // A set flag with a null or empty list still adds the key, with a new empty list.
            if (null == plateSymbols || plateSymbols.isEmpty()) {
                //不配置
                param.InstMap.put("AHZSECTOR", new ArrayList<>());
            } else {
                param.InstMap.put("AHZSECTOR", plateSymbols);
            }
        }
        if (hasSh) {
            if (null == shSymbols || shSymbols.isEmpty()) {
                //不配置
                param.InstMap.put("sh", new ArrayList<>());
            } else {
                param.InstMap.put("sh", shSymbols);
            }
        }
        if (hasSz) {
            if (null == szSymbols || szSymbols.isEmpty()) {
                //不配置
                param.InstMap.put("sz", new ArrayList<>());
            } else {
                param.InstMap.put("sz", szSymbols);
            }
        }

        // Rule subtypes are sent only when sh or sz may be present; plate-only requests get null.
        if (!hasSh && !hasSz) {
            param.ruleSubType = null;
        } else {
            // The shared static list itself is assigned, so changing any param's ruleSubType
            // changes it everywhere.
            param.ruleSubType = supportStockRuleSubType;
        }

        param.Org = "YR";
        param.Count = count;
        param.UID = UID;
        param.PageDir = pageDir;
        return param;
    }

}
