/*
 * Gives the same PeriodType numbers as ZlzjDayPeriodLegacyOrdinalMap (DAY1 1, DAY5 2, DAY20 3,
 * DAY60 4, others 0), but in its own array, so editing one table leaves the other unchanged.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 * 功能：PeriodType 到 switch 分支序号的映射
 */

public final class ZlzjDayPeriodOrdinalMap {

    public static final int[] periodTypeOrdinals = new int[PeriodType.values().length];

    static {
        periodTypeOrdinals[PeriodType.DAY1.ordinal()] = 0x00000001;
        periodTypeOrdinals[PeriodType.DAY5.ordinal()] = 0x00000002;
        periodTypeOrdinals[PeriodType.DAY20.ordinal()] = 0x00000003;
        periodTypeOrdinals[PeriodType.DAY60.ordinal()] = 0x00000004;
    }
}
