/*
 * Looks up a case number for each XuanGuHomeType by its ordinal: LHB is 1, CDFT 2 and DZJY 3,
 * while every other home type keeps Java's default 0, so 0 means no mapped case.
 */
package com.brisazo.elderwand.quote.xuangu.search;

import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType;

/**
 * 功能：XuanGuHomeType 到 switch 分支序号的映射
 */

public final class SearchHomeTypeOrdinalMap {

    public static final int[] xuanGuHomeTypeOrdinals = new int[XuanGuHomeType.values().length];

    static {
        xuanGuHomeTypeOrdinals[XuanGuHomeType.LHB.ordinal()]  = 0x00000001;
        xuanGuHomeTypeOrdinals[XuanGuHomeType.CDFT.ordinal()] = 0x00000002;
        xuanGuHomeTypeOrdinals[XuanGuHomeType.DZJY.ordinal()]  = 0x00000003;
    }
}
