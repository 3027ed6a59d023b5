/*
 * Keeps three independent lookup tables keyed by enum ordinal. One maps SectorType HY to 1 and GN
 * to 2, one maps ZlzjSortField JLR, JLR5, JLR10 and JLR20 to 1 through 4, and a second SectorType
 * table numbers sectors in a different order. Constants not listed in a table read 0.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 * 功能：SectorType 与 ZlzjSortField 到 switch 分支序号的映射
 */

public final class ZlzjMarketTabIndicatorOrdinalMap {

    public static final int[] sectorTypeOrdinals = new int[SectorType.values().length];

    static {
        sectorTypeOrdinals[SectorType.HY.ordinal()] = 0x00000001;
        sectorTypeOrdinals[SectorType.GN.ordinal()] = 0x00000002;
    }

    public static final int[] zlzjSortFieldOrdinals = new int[ZlzjSortField.values().length];

    static {
        zlzjSortFieldOrdinals[ZlzjSortField.JLR.ordinal()] = 0x00000001;
        zlzjSortFieldOrdinals[ZlzjSortField.JLR5.ordinal()] = 0x00000002;
        zlzjSortFieldOrdinals[ZlzjSortField.JLR10.ordinal()] = 0x00000003;
        zlzjSortFieldOrdinals[ZlzjSortField.JLR20.ordinal()] = 0x00000004;
    }

    /**
     * Numbers sectors differently from sectorTypeOrdinals, with HS as 1, GN as 2 and HY as 3. HY
     * therefore yields 1 from the first table but 3 from this one, so a lookup must use the table
     * its case numbers were written for.
     */
    public static final int[] sectorTypeOrdinalsAlt = new int[SectorType.values().length];

    static {
        sectorTypeOrdinalsAlt[SectorType.HS.ordinal()] = 0x00000001;
        sectorTypeOrdinalsAlt[SectorType.GN.ordinal()] = 0x00000002;
        sectorTypeOrdinalsAlt[SectorType.HY.ordinal()] = 0x00000003;
    }
}
