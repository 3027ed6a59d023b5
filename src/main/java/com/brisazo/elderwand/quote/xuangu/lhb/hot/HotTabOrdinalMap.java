/*
 * Maps PlateType constants to case numbers through an array indexed by ordinal, with GN giving 1,
 * HY giving 2, and any other plate type reading 0.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot;

/**
 * 功能：PlateType 到 switch 分支序号的映射
 */

public final class HotTabOrdinalMap {

    public static final int[] plateTypeOrdinals = new int[PlateType.values().length];

    static {
        plateTypeOrdinals[PlateType.GN.ordinal()] = 0x00000001;
        plateTypeOrdinals[PlateType.HY.ordinal()] = 0x00000002;
    }
}
