/*
 * Bundles the request settings for a system alert query. Two factory methods preset the market,
 * rule type and instrument, one for the sector list and one for the stock list.
 */
package com.lorneza.data;

import com.lorneza.app.stock.protobuf.quote.Sysalarm;

public class SysAlarmParam {

    /**
     * Default instrument value; the stock builder below replaces it with STOCK_INSTRUMENT.
     */
    public static final String BK_INSTRUMENT = "YRSECT";
    public static final String STOCK_INSTRUMENT = "GTINDI";
    public String market;
    public Sysalarm.EnumRuleType ruleType;
    public String instrument = BK_INSTRUMENT;
    public int limit = 0;
    public int startId = 0;
    /**
     * limit, startId and endId start at 0, 0 and -1, and neither factory changes them.
     */
    public int endId = -1;

    public static SysAlarmParam buildPlateAlarm() {
        SysAlarmParam param = new SysAlarmParam();
        param.market = "AHZSECTOR";
        param.ruleType = Sysalarm.EnumRuleType.FullMarketBlock5;
        return param;
    }

    public static SysAlarmParam buildStockAlarm() {
        SysAlarmParam param = new SysAlarmParam();
        param.market = "AHZ";
        param.ruleType = Sysalarm.EnumRuleType.FullMarketBlock4;
        param.instrument = STOCK_INSTRUMENT;
        return param;
    }
}
