/*
 * Fills two separate IndicatorType tables, indexed by ordinal, with the same numbers: UP_DOWN 1,
 * JGRD 2, FXSPF 3 and JLR 4, with any other indicator at 0. Both arrays are sized from
 * IndicatorType.values().length during class initialization, so every constant's ordinal is a
 * valid index.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 * 功能：IndicatorType 到 switch 分支序号的映射（两份）
 */

public final class ZlzjSortTypeOrdinalMap {

    public static final int[] indicatorTypeOrdinals = new int[IndicatorType.values().length];

    static {
        indicatorTypeOrdinals[IndicatorType.UP_DOWN.ordinal()] = 0x00000001;
        indicatorTypeOrdinals[IndicatorType.JGRD.ordinal()]  = 0x00000002;
        indicatorTypeOrdinals[IndicatorType.FXSPF.ordinal()]  = 0x00000003;
        indicatorTypeOrdinals[IndicatorType.JLR.ordinal()]  = 0x00000004;
    }

    /**
     * A second table holding the same four values as indicatorTypeOrdinals; because it is a
     * distinct array, writing to one leaves the other unchanged.
     */
    public static final int[] indicatorTypeOrdinalsAlt = new int[IndicatorType.values().length];

    static {
        indicatorTypeOrdinalsAlt[IndicatorType.UP_DOWN.ordinal()] = 0x00000001;
        indicatorTypeOrdinalsAlt[IndicatorType.JGRD.ordinal()]  = 0x00000002;
        indicatorTypeOrdinalsAlt[IndicatorType.FXSPF.ordinal()]  = 0x00000003;
        indicatorTypeOrdinalsAlt[IndicatorType.JLR.ordinal()]  = 0x00000004;
    }
}
