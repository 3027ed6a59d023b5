/*
 * Translates a SectorType into a case number by indexing with its ordinal: HY gives 1, GN 2 and DY
 * 3, and any other sector gives 0.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder;

/**
 * 功能：SectorType 到 switch 分支序号的映射
 */

public final class ViewHolderTabOrdinalMap {

    public static final int[] sectorTypeOrdinals = new int[SectorType.values().length];

    static {
        sectorTypeOrdinals[SectorType.HY.ordinal()]  = 0x00000001;
        sectorTypeOrdinals[SectorType.GN.ordinal()] = 0x00000002;
        sectorTypeOrdinals[SectorType.DY.ordinal()]  = 0x00000003;
    }
}
