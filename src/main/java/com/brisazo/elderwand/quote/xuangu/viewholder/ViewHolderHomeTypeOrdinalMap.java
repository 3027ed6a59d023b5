/*
 * Marks only CDFT among the XuanGuHomeType constants: its ordinal slot holds 1, and every other
 * home type reads the default 0.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder;

import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType;

/**
 * 功能：XuanGuHomeType 到 switch 分支序号的映射
 */

public final class ViewHolderHomeTypeOrdinalMap {

    public static final int[] xuanGuHomeTypeOrdinals = new int[XuanGuHomeType.values().length];

    static {
        xuanGuHomeTypeOrdinals[XuanGuHomeType.CDFT.ordinal()] = 0x00000001;
    }
}
