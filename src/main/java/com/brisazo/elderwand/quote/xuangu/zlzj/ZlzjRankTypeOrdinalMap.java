/*
 * Assigns InflowType constants case numbers through an array indexed by ordinal: NET_INFLOWS 1,
 * INC_IN10_MINS 2, INC_INFLOWS 3 and TOTAL_INFLOWS 4, and any other inflow type leaves its slot at
 * 0.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 * 功能：InflowType 到 switch 分支序号的映射
 */

public final class ZlzjRankTypeOrdinalMap {

    public static final int[] inflowTypeOrdinals = new int[InflowType.values().length];

    static {
        inflowTypeOrdinals[InflowType.NET_INFLOWS.ordinal()] = 0x00000001;
        inflowTypeOrdinals[InflowType.INC_IN10_MINS.ordinal()]  = 0x00000002;
        inflowTypeOrdinals[InflowType.INC_INFLOWS.ordinal()]  = 0x00000003;
        inflowTypeOrdinals[InflowType.TOTAL_INFLOWS.ordinal()]  = 0x00000004;
    }
}
