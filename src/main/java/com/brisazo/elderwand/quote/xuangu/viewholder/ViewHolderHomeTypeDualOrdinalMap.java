/*
 * Holds two separate tables from XuanGuHomeType ordinal to case number, both set to CDFT 1, CMJZ
 * 2, GSZ 3 and JZJX 4, with every other type left at 0. Both are filled in textual order when the
 * class is first initialized, and each is read on its own.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder;

import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType;

/**
 * 功能：XuanGuHomeType 到 switch 分支序号的映射（两份）
 */

public final class ViewHolderHomeTypeDualOrdinalMap {

    public static final int[] xuanGuHomeTypeOrdinals = new int[XuanGuHomeType.values().length];

    static {
        xuanGuHomeTypeOrdinals[XuanGuHomeType.CDFT.ordinal()] = 0x00000001;
        xuanGuHomeTypeOrdinals[XuanGuHomeType.CMJZ.ordinal()] = 0x00000002;
        xuanGuHomeTypeOrdinals[XuanGuHomeType.GSZ.ordinal()] = 0x00000003;
        xuanGuHomeTypeOrdinals[XuanGuHomeType.JZJX.ordinal()] = 0x00000004;
    }

    /**
     * Indexed the same way as xuanGuHomeTypeOrdinals and given the same four numbers, but it is a
     * distinct array, so a change to one table does not carry over to the other.
     */
    public static final int[] xuanGuHomeTypeOrdinalsAlt = new int[XuanGuHomeType.values().length];

    static {
        xuanGuHomeTypeOrdinalsAlt[XuanGuHomeType.CDFT.ordinal()] = 0x00000001;
        xuanGuHomeTypeOrdinalsAlt[XuanGuHomeType.CMJZ.ordinal()] = 0x00000002;
        xuanGuHomeTypeOrdinalsAlt[XuanGuHomeType.GSZ.ordinal()] = 0x00000003;
        xuanGuHomeTypeOrdinalsAlt[XuanGuHomeType.JZJX.ordinal()] = 0x00000004;
    }
}
