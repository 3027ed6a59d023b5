/*
 * Maps PeriodType constants to case numbers through an ordinal-indexed array: DAY1 is 1, DAY5 2,
 * DAY20 3 and DAY60 4, and any other period reads 0 by default.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 * 功能：PeriodType 到 switch 分支序号的映射
 */

public final class ZlzjDayPeriodLegacyOrdinalMap {

    public static final int[] periodTypeOrdinals = new int[PeriodType.values().length];

    static {
        periodTypeOrdinals[PeriodType.DAY1.ordinal()] = 0x00000001;
        periodTypeOrdinals[PeriodType.DAY5.ordinal()] = 0x00000002;
        periodTypeOrdinals[PeriodType.DAY20.ordinal()] = 0x00000003;
        periodTypeOrdinals[PeriodType.DAY60.ordinal()] = 0x00000004;
    }
}
