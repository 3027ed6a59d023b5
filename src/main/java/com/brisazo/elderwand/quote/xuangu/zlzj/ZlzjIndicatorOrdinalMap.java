/*
 * Numbers nine ZlzjSortField constants from 1 to 9 in two separate ordinal-indexed arrays that
 * hold identical values: PRICE 1, UP_DOWN 2, TTM 3, JLR 4, JLR5 5, CJE 6, CJL 7, HSL 8 and ZSZ 9.
 * Other sort fields read 0; for example, JLR10 and JLR20, which ZlzjMarketTabIndicatorOrdinalMap
 * uses, get 0 here.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 * 功能：ZlzjSortField 到 switch 分支序号的映射（两份）
 */

public final class ZlzjIndicatorOrdinalMap {

    /**
     * Sized from ZlzjSortField.values().length when the class initializes, so every constant's
     * ordinal is a valid index, and a lookup such as
     * zlzjSortFieldOrdinals[ZlzjSortField.CJE.ordinal()] returns 6 wherever CJE sits in the enum.
     */
    public static final int[] zlzjSortFieldOrdinals = new int[ZlzjSortField.values().length];

    static {
        zlzjSortFieldOrdinals[ZlzjSortField.PRICE.ordinal()] = 0x00000001;
        zlzjSortFieldOrdinals[ZlzjSortField.UP_DOWN.ordinal()] = 0x00000002;
        zlzjSortFieldOrdinals[ZlzjSortField.TTM.ordinal()] = 0x00000003;
        zlzjSortFieldOrdinals[ZlzjSortField.JLR.ordinal()] = 0x00000004;
        zlzjSortFieldOrdinals[ZlzjSortField.JLR5.ordinal()] = 0x00000005;
        zlzjSortFieldOrdinals[ZlzjSortField.CJE.ordinal()] = 0x00000006;
        zlzjSortFieldOrdinals[ZlzjSortField.CJL.ordinal()] = 0x00000007;
        zlzjSortFieldOrdinals[ZlzjSortField.HSL.ordinal()] = 0x00000008;
        zlzjSortFieldOrdinals[ZlzjSortField.ZSZ.ordinal()] = 0x00000009;
    }

    /**
     * Static initializers run in textual order, so this array is created and filled after the
     * first one. It is set to the same nine numbers, but a change to one table is not reflected in
     * the other.
     */
    public static final int[] zlzjSortFieldOrdinalsAlt = new int[ZlzjSortField.values().length];

    static {
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.PRICE.ordinal()] = 0x00000001;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.UP_DOWN.ordinal()] = 0x00000002;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.TTM.ordinal()] = 0x00000003;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.JLR.ordinal()] = 0x00000004;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.JLR5.ordinal()] = 0x00000005;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.CJE.ordinal()] = 0x00000006;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.CJL.ordinal()] = 0x00000007;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.HSL.ordinal()] = 0x00000008;
        zlzjSortFieldOrdinalsAlt[ZlzjSortField.ZSZ.ordinal()] = 0x00000009;
    }
}
