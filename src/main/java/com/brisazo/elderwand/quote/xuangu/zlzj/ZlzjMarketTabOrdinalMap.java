/*
 * Maps SectorType to case numbers by ordinal, with HY as 1 and GN as 2, the same as the first
 * table in ZlzjMarketTabIndicatorOrdinalMap; other sectors read 0.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 *  功能：SectorType 到 switch 分支序号的映射
 */

public final class ZlzjMarketTabOrdinalMap {

    public static final int[] sectorTypeOrdinals = new int[SectorType.values().length];

    static {
        sectorTypeOrdinals[SectorType.HY.ordinal()] = 0x00000001;
        sectorTypeOrdinals[SectorType.GN.ordinal()] = 0x00000002;
    }
}
